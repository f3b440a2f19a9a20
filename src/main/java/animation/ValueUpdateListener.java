/*
 * Applies ValueAnimator updates to a SunArcView. Index 0 builds a new currentState between
 * previousState and targetState from the animated fraction; any other index copies the animated
 * value into themeProgress. Both branches cast the animated value to Float, so the animator must
 * produce floats or a ClassCastException follows.
 */
package animation;

import android.animation.ValueAnimator;

import astro.SunState;
import astro.SunStateDefaults;

public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int index;
    public final SunArcView owner;

    public ValueUpdateListener(SunArcView sunArcView, int i) {
        this.index = i;
        this.owner = sunArcView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (index) {
            case 0:
                SunArcView sunArcView = owner;
                float progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                SunState from = sunArcView.previousState;
                SunState to = sunArcView.targetState;
                SunStateDefaults builder = new SunStateDefaults();
                builder.kind = to.kind;
                // Only azimuth, altitude, sunX and sunY are blended through SunArcView.lerp. Every
                // other field, moon position included, comes straight from the target and so
                // switches on the first update.
                builder.azimuth = SunArcView.lerp(from.azimuth, to.azimuth, progress);
                builder.altitude = SunArcView.lerp(from.altitude, to.altitude, progress);
                builder.isDay = to.isDay;
                builder.hasSun = to.hasSun;
                builder.hasMoon = to.hasMoon;
                builder.sunX = SunArcView.lerp(from.sunX, to.sunX, progress);
                builder.sunY = SunArcView.lerp(from.sunY, to.sunY, progress);
                builder.moonX = to.moonX;
                builder.moonY = to.moonY;
                builder.showStars = to.showStars;
                builder.showGlow = to.showGlow;
                builder.sunAlpha = to.sunAlpha;
                builder.moonAlpha = to.moonAlpha;
                // A fresh SunState on each update leaves previousState and targetState unchanged
                // for later frames.
                sunArcView.currentState = new SunState(builder);
                return;
            default:
                this.owner.getClass();
                this.owner.themeProgress = (Float) valueAnimator.getAnimatedValue();
                return;
        }
    }
}
