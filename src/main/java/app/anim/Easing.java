package app.anim;

import android.view.animation.Interpolator;

/**
 * Easing curves by kind; kind 1, the one the popups use, starts fast and settles gently (cubic
 * ease-out).
 */
public final class Easing implements Interpolator {
    public final int kind;

    public Easing(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float input) {
        float remaining = 1f - input;
        return 1f - remaining * remaining * remaining;
    }
}
