/*
 * Updates the ring of an ImmersiveToggleView on each frame: the radius comes from T_2.g with the
 * end, start, progress and start values, and alpha follows progress. Mode 0 fades the ring out
 * with the view as target; other modes fade it in with a ToggleBounceListener as target.
 */
package app.anim2;

import android.animation.ValueAnimator;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.view.ImmersiveToggleView;

/** Animator update listener for the ImmersiveToggleView ring bounce. */
public final class ToggleBounceUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final float startValue;
    public final float endValue;
    public final int mode;

    /**
     * The target must match the mode, the view for 0 and a ToggleBounceListener otherwise, or the
     * cast throws.
     */
    public ToggleBounceUpdater(Object target, float startValue, float endValue, int mode) {
        this.target = target;
        this.startValue = startValue;
        this.endValue = endValue;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator a) {
        switch (mode) {
            case 0:
            {
                ImmersiveToggleView view = (ImmersiveToggleView) target;
                float value = (Float) a.getAnimatedValue();
                view.ringRadius = T_2.g(endValue, startValue, value, startValue);
                // Clamped at 0: progress 0.3 gives 0.7, and an overshoot to 1.1 gives 0 rather
                // than -0.1.
                view.ringAlpha = Math.max(0f, 1f - value);
                view.invalidate();
                break;
            }
            default:
            {
                ToggleBounceListener listener = (ToggleBounceListener) target;
                float value = (Float) a.getAnimatedValue();
                ImmersiveToggleView view = listener.view;
                view.ringRadius = T_2.g(endValue, startValue, value, startValue);
                view.ringAlpha = Math.min(1f, value);
                view.invalidate();
                break;
            }
        }
    }
}
