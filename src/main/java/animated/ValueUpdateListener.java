/*
 * Forwards animator updates to one of two views, chosen by type. Type 0 writes a RippleView ring's
 * progress; any other type passes an integer value and the index to ChargingHudView.drawPercent.
 */
package animated;

import android.animation.ValueAnimator;
import android.view.View;

import app.charging.hud.ChargingHudView;

public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int type;
    public final View target;
    public final int index;

    public ValueUpdateListener(View target, int index, int type) {
        this.type = type;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.type) {
            case 0:
                RippleView rippleView = (RippleView) this.target;
                // Updates after releaseResources are ignored, and a redraw is requested only when
                // shouldTick() returns true.
                if (rippleView.attached) {
                    rippleView.rippleProgress[this.index] = (Float) animator.getAnimatedValue();
                    if (rippleView.shouldTick()) {
                        rippleView.invalidate();
                    }
                    break;
                }
                break;
            default:
                // This branch needs an Integer-valued animator such as one from
                // ValueAnimator.ofInt; a Float value throws ClassCastException at the cast.
                ChargingHudView chargingHudView = (ChargingHudView) this.target;
                chargingHudView.drawPercent((Integer) animator.getAnimatedValue(), index);
                break;
        }
    }
}
