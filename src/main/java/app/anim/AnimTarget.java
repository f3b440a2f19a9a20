package app.anim;

import android.view.View;

/**
 * A view handed to the boot animation, together with its layer and alpha values.
 */
public final class AnimTarget {
    public final View view;
    public final int layer;
    public final float startAlpha;

    /**
     * Values are stored as given. animateIn builds these with layer 1 and start alpha 0, skipping
     * null views.
     */
    public AnimTarget(View v, int l, float a) {
        view = v;
        layer = l;
        startAlpha = a;
    }
}
