/*
 * Pushes each animated float into a TrailView and invalidates it so onDraw repaints. Mode 0 writes
 * progress, which moves the scan line, and any other mode writes glowAlpha, which scales the
 * vignette. The animator must produce Float values, or the cast fails.
 */
package app.anim;

import android.animation.ValueAnimator;

/**
 * Update listener for a {@link TrailView}.
 * mode 0 = progress updater; any other mode = glowAlpha updater.
 */
public final class TrailXUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final /* outer */ TrailView mOuter;

    public TrailXUpdater(/* outer */ TrailView outer, int mode) {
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
            default: {
            final float a = (float) animation.getAnimatedValue();
            mOuter.glowAlpha = a;
            mOuter.invalidate();
        }
        }
    }
}
