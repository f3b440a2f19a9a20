package app.settings;

import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/** Holder for a card container and its mutable background drawable. */
public final class CardHolder {
    /**
     * Each holder owns its own drawable, so changing one card never affects another.
     */
    public final GradientDrawable background = new GradientDrawable();
    public final LinearLayout container;

    public CardHolder(LinearLayout container) {
        this.container = container;
    }
}
