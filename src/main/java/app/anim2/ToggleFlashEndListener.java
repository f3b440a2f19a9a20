/*
 * After the preceding animation ends, switches an ImmersiveToggleView to immersive and parks the
 * ring hidden at five times distance. It then plays an 80 ms dot flash whose end runs
 * ToggleEndListener mode 1.
 */
package app.anim2;

import android.animation.Animator;
import android.animation.ValueAnimator;

import zennotec.launcher.opus.view.ImmersiveToggleView;

public final class ToggleFlashEndListener extends android.animation.AnimatorListenerAdapter {
    public final ImmersiveToggleView view;
    public final float distance;

    public ToggleFlashEndListener(ImmersiveToggleView view, float distance) {
        this.view = view;
        this.distance = distance;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        ImmersiveToggleView v = view;
        v.ringAlpha = 0f;
        v.ringRadius = distance * 5f;
        v.immersive = true;
        // Alpha rises to 0.8 and falls back to 0, so the dot ends hidden.
        ValueAnimator fade = ValueAnimator.ofFloat(0f, 0.8f, 0f);
        fade.setDuration(80);
        fade.addUpdateListener(new ImmersiveToggleUpdater(v, 3));
        fade.addListener(new ToggleEndListener(v, 1));
        fade.start();
    }
}
