/*
 * Cleans up after the slide reveal started in ImageSwapRunnable. There, from is the overlay
 * carrying the new image and to is the base view. This listener clears the clip, removes the line
 * view, hands the image to the base, hides the overlay and then runs the optional end action.
 */
package app.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final ImageView from;
    public final Runnable endAction;
    public final FrameLayout layout;
    public final View overlay;
    public final ImageView to;

    public RevealAnimatorListener(ImageView imageView, FrameLayout frameLayout, View view, ImageView imageView2, GalleryRunnable galleryRunnable) {
        this.from = imageView;
        this.layout = frameLayout;
        this.overlay = view;
        this.to = imageView2;
        this.endAction = galleryRunnable;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.from.setClipBounds(null);
        try {
            // Any exception from removing the line is ignored, so the image hand-off below still
            // runs.
            this.layout.removeView(this.overlay);
        } catch (Exception unused) {
        }
        this.to.setImageDrawable(this.from.getDrawable());
        this.to.setAlpha(1.0f);
        this.from.setVisibility(4);
        Runnable runnable = this.endAction;
        if (runnable != null) {
            runnable.run();
        }
    }
}
