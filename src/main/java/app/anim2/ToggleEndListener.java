/*
 * Finishes ImmersiveToggleView animations: mode 0 drops the finished state animator, and other
 * modes end the flash transition and start the pulse.
 */
package app.anim2;

import android.animation.Animator;

import zennotec.launcher.opus.view.ImmersiveToggleView;

public final class ToggleEndListener extends android.animation.AnimatorListenerAdapter {
    public final ImmersiveToggleView view;
    public final int mode;

    public ToggleEndListener(ImmersiveToggleView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        switch (mode) {
            case 0:
            {
                // Cleared only if it is still this animator, so a replacement started meanwhile
                // survives.
                if (view.stateAnimator == a) {
                    view.stateAnimator = null;
                }
                break;
            }
            default:
            {
                ImmersiveToggleView v = view;
                v.dotAlpha = 0f;
                // Cleared before startPulse and schedulePendingTask, so both see transitioning as
                // false.
                v.transitioning = false;
                v.startPulse();
                v.schedulePendingTask();
                break;
            }
        }
    }
}
