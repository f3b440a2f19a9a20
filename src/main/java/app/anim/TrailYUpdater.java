/*
 * Feeds animated floats into a TrailView and invalidates it so the next onDraw uses them. Mode 0
 * sets progress, which places the scan line, and every other mode sets glowAlpha, which fades the
 * vignette. The animator must yield Float values or the cast fails.
 */
package app.anim;

import android.animation.ValueAnimator;

/**
 * Update listener for a {@link TrailView}.
 * mode 0 = progress updater; mode 1 and any other mode = glowAlpha updater.
 */
public final class TrailYUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final /* outer */ TrailView mOuter;

    public TrailYUpdater(/* outer */ TrailView outer, int mode) {
        this.mode = mode;
        this.mOuter = outer;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0: {
            final float p = (float) animation.getAnimatedValue();
            mOuter.progress = p;
            mOuter.invalidate();
            return;
        }
            // This case does exactly what the default branch does, so mode 1 and unlisted modes
            // animate the glow the same way.
            case 1: {
            final float a = (float) animation.getAnimatedValue();
            mOuter.glowAlpha = a;
            mOuter.invalidate();
            return;
        }
            default: {
            final float a = (float) animation.getAnimatedValue();
            mOuter.glowAlpha = a;
            mOuter.invalidate();
        }
        }
    }
}
