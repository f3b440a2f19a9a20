/*
 * Paints a view's background with the animator's current value on every frame; both mode branches
 * do the same, so mode never changes the result.
 */
package app.countrypicker;

import android.animation.ValueAnimator;
import android.view.View;

public final class BackgroundColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final View view;

    public BackgroundColorUpdater(View v, int mode) {
        this.mode = mode;
        this.view = v;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int color;
        switch (this.mode) {
            case 0:
                // The animator must yield Integer values, or this cast throws ClassCastException.
                color = (Integer) ((ValueAnimator) animation).getAnimatedValue();
                this.view.setBackgroundColor(color);
                break;
            default:
                color = (Integer) ((ValueAnimator) animation).getAnimatedValue();
                this.view.setBackgroundColor(color);
                break;
        }
    }
}
