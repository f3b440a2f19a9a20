/*
 * Animates toward a fraction of the top divider's laid-out width, starting from the bottom
 * divider's layout-params width, with a decelerating int animator whose values go to a
 * TargetAnimatorUpdateListener bound to the activity. The animator is stored on the activity, so
 * starting a new one cancels the previous one and only one runs at a time.
 */
package app.splash;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import animated.TargetAnimatorUpdateListener;

import app.zones.ResizeTask;

import zennotec.launcher.opus.ui.splash.SplashActivity;

public final class ProgressAnimator implements Runnable {
    public final SplashActivity activity;
    public final long durationMillis;
    public final float fraction;

    public ProgressAnimator(SplashActivity splashActivity, float fraction, long durationMillis) {
        this.activity = splashActivity;
        this.fraction = fraction;
        this.durationMillis = durationMillis;
    }

    @Override
    public final void run() {
        SplashActivity splashActivity = this.activity;
        int width = splashActivity.dividerTop.getWidth();
        float fraction = this.fraction;
        if (width <= 0) {
            // Not laid out yet; retry once the track has a width.
            splashActivity.dividerTop.post(new ResizeTask(splashActivity, fraction, 1));
            return;
        }
        int startWidth = splashActivity.dividerBottom.getLayoutParams().width;
        // Negative layout widths such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) are treated as 0,
        // so the animation starts from empty.
        if (startWidth < 0) {
            startWidth = 0;
        }
        // Example: a 400 px top divider and a fraction of 0.35 give a target of 140 px.
        int targetWidth = Math.round(width * fraction);
        ValueAnimator valueAnimator = splashActivity.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        ValueAnimator newAnimator = ValueAnimator.ofInt(startWidth, targetWidth);
        splashActivity.animator = newAnimator;
        newAnimator.setDuration(this.durationMillis);
        splashActivity.animator.setInterpolator(new DecelerateInterpolator());
        int updateKind = 14;
        splashActivity.animator.addUpdateListener(new TargetAnimatorUpdateListener(updateKind, splashActivity));
        splashActivity.animator.start();
    }
}
