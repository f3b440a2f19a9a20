package zennotec.launcher.opus.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import animated.TargetAnimatorUpdateListener;

/**
 * Draws the finger's path of a swipe-up as a fading line. beginAt and moveTo take raw screen
 * coordinates; end fades the trail out, show fades it out after a swipe that opened the drawer.
 * trailProgress is the trail's opacity, animated from 1 to 0.
 */
public class SwipeUpTrailView extends View {
    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int[] location = new int[2];
    public float trailProgress = 0.0f;
    public ValueAnimator animator;

    public SwipeUpTrailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(4.0f * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void setTrailColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void beginAt(float rawX, float rawY) {
        if (animator != null) {
            animator.cancel();
        }
        getLocationOnScreen(location);
        path.reset();
        path.moveTo(rawX - location[0], rawY - location[1]);
        trailProgress = 1.0f;
        invalidate();
    }

    public void moveTo(float rawX, float rawY) {
        if (trailProgress <= 0.0f) {
            return;
        }
        path.lineTo(rawX - location[0], rawY - location[1]);
        invalidate();
    }

    /** Fades the trail out; quick fades it in 150 ms instead of 350 ms. */
    public void end(boolean quick) {
        fade(quick ? 150L : 350L);
    }

    public void show(boolean accepted) {
        fade(accepted ? 450L : 150L);
    }

    public void fade(long duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(trailProgress, 0.0f);
        animator.setDuration(duration);
        animator.addUpdateListener(new TargetAnimatorUpdateListener(27, this));
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (trailProgress <= 0.0f) {
            return;
        }
        int color = paint.getColor();
        paint.setAlpha(Math.round(Color.alpha(color) * trailProgress));
        canvas.drawPath(path, paint);
        paint.setColor(color);
    }
}
