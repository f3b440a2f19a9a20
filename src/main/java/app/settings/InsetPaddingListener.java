package app.settings;

import android.view.View;

import app.viewtree.OnApplyWindowInsetsListener;
import app.viewtree.WindowInsetsCompat;

/**
 * Pads the font picker around the system bars: kind 0 gives the header 12dp plus the status bar
 * inset on top, kind 1 gives the footer 14dp plus the navigation bar inset below. Kind 2 is the
 * font list's pick listener, which reaches the picker through owner.
 */
public final class InsetPaddingListener implements OnApplyWindowInsetsListener {
    public final ThemePickerFragment owner;
    public final int kind;

    public InsetPaddingListener(ThemePickerFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (kind == 0) {
            view.setPadding(view.getPaddingLeft(), owner.dpToPx(12) + insets.impl.getInsets(1).top,
                    view.getPaddingRight(), view.getPaddingBottom());
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                    owner.dpToPx(14) + insets.impl.getInsets(2).bottom);
        }
        return insets;
    }
}
