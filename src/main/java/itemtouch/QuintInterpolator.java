/*
 * Quintic easing: kind 0 returns t to the fifth power and any other kind returns (t-1)^5+1. At
 * t=0.5 they give 0.03125 and 0.96875.
 */
package itemtouch;

import android.view.animation.Interpolator;

public final class QuintInterpolator implements Interpolator {
    public final int kind;

    public QuintInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public final float getInterpolation(float t) {
        switch (kind) {
            case 0:
                float t2 = t;
                return t2 * t2 * t2 * t2 * t2;
            default:
                float t3 = t - 1.0f;
                return (t3 * t3 * t3 * t3 * t3) + 1.0f;
        }
    }
}
