/*
 * When the watched animation ends, starts two animations together on an ImmersiveToggleView: an
 * icon scale-back from 1.1 to 1, and a ring bounce from radius startY toward endValue.
 */
package app.anim2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import animated.AnimatorDispatchListener;
import animated.TargetAnimatorUpdateListener;

import zennotec.launcher.opus.view.ImmersiveToggleView;

public final class ToggleBounceListener extends android.animation.AnimatorListenerAdapter {
    public final ImmersiveToggleView view;
    public final float startY;
    public final float endValue;

    public ToggleBounceListener(ImmersiveToggleView view, float startY, float endValue) {
        this.view = view;
        this.startY = startY;
        this.endValue = endValue;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        ValueAnimator iconBounce = ValueAnimator.ofFloat(1.1f, 1f);
        iconBounce.setDuration(120);
        iconBounce.setInterpolator(new DecelerateInterpolator());
        iconBounce.addUpdateListener(new TargetAnimatorUpdateListener(25, this));
        ImmersiveToggleView v = view;
        // The ring is reset and hidden before bounceIn starts, so nothing from the ended animation
        // shows before its first frame.
        v.ringRadius = (startY);
        v.ringAlpha = 0f;
        ValueAnimator bounceIn = ValueAnimator.ofFloat(0f, 1f);
        bounceIn.setDuration(200);
        bounceIn.setInterpolator(new OvershootInterpolator(1.2f));
        // Mode 1 takes ToggleBounceUpdater's default branch, which reads the view from this
        // listener and fades the ring in; alpha is clamped when the overshoot passes 1.
        bounceIn.addUpdateListener(new ToggleBounceUpdater(this, (float) (startY), (float) (endValue), 1));
        bounceIn.addListener(new AnimatorDispatchListener(15, this));
        iconBounce.start();
        bounceIn.start();
    }
}
