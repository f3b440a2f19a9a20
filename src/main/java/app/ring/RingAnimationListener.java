/*
 * Applies a ValueAnimator's float value to a CornerFrameView and redraws it. Mode 0 drives the
 * entry progress B and resets the exit progress C. Any other mode drives C alone and leaves B
 * where the entry animation left it.
 */
package app.ring;

import android.animation.ValueAnimator;

// Animation update listener that drives CornerFrameView's progress values.
public final class RingAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final CornerFrameView view;

    public RingAnimationListener(CornerFrameView cornerFrameView, int i) {
        this.mode = i;
        this.view = cornerFrameView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                CornerFrameView cornerFrameView = this.view;
                cornerFrameView.B = floatValue;
                // Without this reset, a leftover C would keep scaling the entry's alpha down by 1
                // - C.
                cornerFrameView.C = 0.0f;
                cornerFrameView.invalidate();
                return;
            default:
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                CornerFrameView cornerFrameView2 = this.view;
                cornerFrameView2.C = floatValue2;
                cornerFrameView2.invalidate();
                return;
        }
    }
}
