/*
 * Finishes the stages of a two-stage card flip between a front and a back image. With a non-zero
 * action it is attached to the back image's first quarter turn. At the end of that turn it hides
 * the back, shows the front and turns the front in from -90 to 0 degrees over 250 ms. With action
 * 0 it settles both views after the flip: it copies the front's image onto the back, hides and
 * resets the front, then runs the optional end action.
 */
package app.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import animated.AnimatorDispatchListener;

public final class FlipAnimatorListener extends AnimatorListenerAdapter {
    public final int action;
    public final ImageView back;
    public final Runnable endAction;
    public final ImageView front;

    public FlipAnimatorListener(ImageView imageView, ImageView imageView2, Runnable runnable, int i) {
        this.action = i;
        this.front = imageView;
        this.back = imageView2;
        this.endAction = runnable;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        final int i = this.action;
        final ImageView imageView = this.front;
        final ImageView imageView2 = this.back;
        switch (i) {
            case 0:
                // The back takes over the new image at full size and opacity. The front can then
                // be hidden and primed at alpha 0 and 96% scale for the next swap.
                imageView2.setImageDrawable(imageView.getDrawable());
                imageView2.setAlpha(1.0f);
                imageView2.setScaleX(1.0f);
                imageView2.setScaleY(1.0f);
                imageView.setVisibility(4);
                imageView.setAlpha(0.0f);
                imageView.setScaleX(0.96f);
                imageView.setScaleY(0.96f);
                Runnable runnable = this.endAction;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                imageView.setRotationY(-90.0f);
                imageView.setVisibility(0);
                imageView2.setVisibility(4);
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(imageView, "rotationY", -90.0f, 0.0f);
                ofFloat.setDuration(250L);
                ofFloat.setInterpolator(new DecelerateInterpolator());
                ofFloat.addListener(new AnimatorDispatchListener(19, this));
                ofFloat.start();
                return;
        }
    }
}
