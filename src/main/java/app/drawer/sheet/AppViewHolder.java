/*
 * Caches a row's icon, title, selection indicator and tint views, looking them up once in the
 * constructor. flashOverlay gives tap feedback: it adds a translucent overlay, fades it in, then
 * hands off to FadeOutRemover to fade it out and remove it.
 */
package app.drawer.sheet;

import zennotec.launcher.opus.R;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import C1.n0_2;

public final class AppViewHolder extends n0_2 {
    public final ImageView icon;
    public final TextView title;
    public final View selectionIndicator;
    public final View rowTint;

    public AppViewHolder(View v) {
        super(v);
        icon = v.findViewById(R.id.sh_app_icon);
        title = v.findViewById(R.id.sh_app_title);
        selectionIndicator = v.findViewById(R.id.sh_selection_indicator);
        rowTint = v.findViewById(R.id.sh_row_tint);
    }

    /**
     * The overlay uses bgColor at alpha 50, about 20%, and fades in over 120ms. If v is not a
     * ViewGroup the overlay is never attached, so the animation runs unseen and the final removal
     * does nothing.
     */
    public static void flashOverlay(View v, int bgColor) {
        View flash = new View(v.getContext());
        flash.setBackgroundColor(Color.argb(50,
                Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
        flash.setAlpha(0f);

        if (v instanceof ViewGroup) {
            ((ViewGroup) v).addView(flash, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Kind 0 starts the fade-out stage, with the overlay as target and v as the parent to
        // remove it from.
        flash.animate().alpha(1f).setDuration(120).setInterpolator(new DecelerateInterpolator())
                .withEndAction(new FadeOutRemover(flash, v, 0)).start();
    }
}
