package app.anim2;

import android.animation.ValueAnimator;

import zennotec.launcher.opus.view.HudRingView;

/** Animator update listener for HudRingView. */
public final class HudRingUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final HudRingView view;
    public final int mode;

    public HudRingUpdater(HudRingView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator a) {
        // Mode 0 drives arcStartAngle and redraws. Any other mode only sets arcOffset, and this
        // listener does not invalidate for it.
        switch (mode) {
            case 0:
                {
                    // The value is cast to Float, so the animator must be built with ofFloat.
                    view.arcStartAngle = (Float) a.getAnimatedValue();
                    view.invalidate();
                    break;
                }
            default:
                {
                    view.arcOffset = (Float) a.getAnimatedValue();
                    break;
                }
        }
    }
}
