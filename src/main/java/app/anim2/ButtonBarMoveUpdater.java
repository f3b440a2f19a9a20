/*
 * Slides the bar's indicator along a straight line from (startX, startY) to (endX, endY) as the
 * animator's fraction advances.
 */
package app.anim2;

import android.animation.ValueAnimator;

import zennotec.launcher.opus.view.LButtonBarView;

/**
 * Moves the bar's indicator between two points as the animation runs.
 */
public final class ButtonBarMoveUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final LButtonBarView bar;
    public final float startX, endX, startY, endY;

    public ButtonBarMoveUpdater(LButtonBarView bar, float startX, float endX, float startY, float endY) {
        this.bar = bar;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator a) {
        LButtonBarView lb = bar;
        // Must be a Float and is not clamped: startX 0, endX 100 and f 0.25 give x 25, while f 1.2
        // gives 120.
        float f = (float) a.getAnimatedValue();
        lb.indicator.setX(startX + (endX - startX) * f);
        lb.indicator.setY(startY + (endY - startY) * f);
    }
}
