/*
 * Marks one ring slot inactive when its animator ends or is cancelled, and redraws only while the
 * RippleView is attached.
 */
package animated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RippleEndListener extends AnimatorListenerAdapter {
    public final RippleView ring;
    public final int ringIndex;

    public RippleEndListener(RippleView ring, int index) {
        this.ring = ring;
        this.ringIndex = index;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.ring.rippleActive[this.ringIndex] = false;
        if (this.ring.attached) {
            this.ring.invalidate();
        }
    }
}
