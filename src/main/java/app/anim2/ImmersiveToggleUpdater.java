/*
 * Writes each frame's animated value into one drawing field of an ImmersiveToggleView and redraws,
 * so one animator drives exactly one visual property.
 */
package app.anim2;

import android.animation.ValueAnimator;

import zennotec.launcher.opus.view.ImmersiveToggleView;

/** Animator update listener for ImmersiveToggleView. */
public final class ImmersiveToggleUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ImmersiveToggleView view;
    public final int mode;

    /**
     * Mode is fixed per instance, so a view animating several properties needs one updater per
     * animator, as ToggleFlashEndListener does with mode 3 for its dot-alpha flash.
     */
    public ImmersiveToggleUpdater(ImmersiveToggleView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator a) {
        // Mode picks the field that receives the value: 0 pulseScale, 1 arcAngle, 2 dotScale, anything
        // else dotAlpha. Every mode redraws at once.
        switch (mode) {
            case 0:
                {
                    // Each cast requires a Float animator such as ValueAnimator.ofFloat; an
                    // Integer value would throw ClassCastException.
                    view.pulseScale = (Float) a.getAnimatedValue();
                    view.invalidate();
                    break;
                }
            case 1:
                {
                    view.arcAngle = (Float) a.getAnimatedValue();
                    view.invalidate();
                    break;
                }
            case 2:
                {
                    view.dotScale = (Float) a.getAnimatedValue();
                    view.invalidate();
                    break;
                }
            default:
                {
                    view.dotAlpha = (Float) a.getAnimatedValue();
                    view.invalidate();
                    break;
                }
        }
    }
}
