/*
 * Drives the bar's indicator from the animator's value: each update compares that value with
 * splitT to pick the leg, rescales it to 0..1 within that leg, and sets the indicator's X and Y to
 * the leg's start plus its delta times that scale.
 */
package app.anim2;

import android.animation.ValueAnimator;

import zennotec.launcher.opus.view.LButtonBarView;

/**
 * Moves the bar's indicator along two legs that meet at the corner: the first leg takes the share
 * splitT of the animation, the second leg the rest.
 */
public final class IndicatorMoveListener implements ValueAnimator.AnimatorUpdateListener {
    public final LButtonBarView bar;
    public final float splitT;
    public final float startX, seg1DX, startY, seg1DY;
    public final float cornerX, seg2DX, cornerY, seg2DY;

    public IndicatorMoveListener(LButtonBarView bar, float splitT, float startX, float seg1DX, float startY,
            float seg1DY, float cornerX, float seg2DX, float cornerY, float seg2DY) {
        this.bar = bar;
        this.splitT = splitT;
        this.startX = startX;
        this.seg1DX = seg1DX;
        this.startY = startY;
        this.seg1DY = seg1DY;
        this.cornerX = cornerX;
        this.seg2DX = seg2DX;
        this.cornerY = cornerY;
        this.seg2DY = seg2DY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator a) {
        // The animator must produce Float values (such as one from ValueAnimator.ofFloat), or this
        // cast throws.
        float f = (float) a.getAnimatedValue();
        if (f < splitT) {
            // A splitT of 0 or less takes t as 1, so there is no division by zero.
            float t = splitT > 0 ? f / splitT : 1f;
            bar.indicator.setX(startX + seg1DX * t);
            bar.indicator.setY(startY + seg1DY * t);
        } else {
            // With splitT 0.4 and f 0.7, t = 0.3 / 0.6 = 0.5, which puts the indicator halfway
            // along the second leg.
            float t = splitT < 1 ? (f - splitT) / (1 - splitT) : 1f;
            bar.indicator.setX(cornerX + seg2DX * t);
            bar.indicator.setY(cornerY + seg2DY * t);
        }
    }
}
