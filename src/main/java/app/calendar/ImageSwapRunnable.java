/*
 * Puts a decoded bitmap into one gallery slot on the UI thread. Slot 0 uses the main cycle view
 * pair and frame, and slot n above 0 uses tile index n - 1. The bitmap goes onto an overlay view
 * and is then moved onto the base view by a slide reveal, a flip or a crossfade, chosen from the
 * stored transition style. While the shared state is active the swap is instant instead, and only
 * slot 0 gets a follow-up GalleryRunnable.
 */
package app.calendar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.anim.MultiUpdateListener;
import app.theme.ThemeManager;
import app.wallpaper.ui.SharedState;

import java.util.concurrent.ExecutorService;

public final class ImageSwapRunnable implements Runnable {
    public final Bitmap bitmap;
    public final GalleryWidgetFragment gallery;
    public final boolean animate;
    public final int slot;

    public ImageSwapRunnable(GalleryWidgetFragment galleryWidgetFragment, Bitmap bitmap, int i, boolean z) {
        this.gallery = galleryWidgetFragment;
        this.bitmap = bitmap;
        this.slot = i;
        this.animate = z;
    }

    @Override
    public final void run() {
        ExecutorService executorService = GalleryWidgetFragment.IO_EXECUTOR;
        final GalleryWidgetFragment galleryWidgetFragment = this.gallery;
        // If the fragment is not ready or a view is missing, the bitmap would never be shown, so
        // it is recycled at once to free its memory.
        if (!galleryWidgetFragment.isReady()) {
            this.bitmap.recycle();
            return;
        }
        final int i = this.slot;
        ImageView imageView = i == 0 ? galleryWidgetFragment.cycleImageA : galleryWidgetFragment.tileImages[i - 1];
        final ImageView imageView2 = i == 0 ? galleryWidgetFragment.cycleImageB : galleryWidgetFragment.tileOverlays[i - 1];
        final FrameLayout[] frameLayoutArr = galleryWidgetFragment.tileFrames;
        FrameLayout frameLayout = i == 0 ? galleryWidgetFragment.mainFrame : frameLayoutArr[i - 1];
        if (imageView == null || imageView2 == null || frameLayout == null) {
            this.bitmap.recycle();
            return;
        }
        // When animate is true, the bitmap goes straight onto the base view with no transition;
        // slot 0 still advances its counter.
        if (this.animate) {
            imageView.setImageBitmap(this.bitmap);
            imageView.setAlpha(1.0f);
            if (i == 0) {
                galleryWidgetFragment.advanceCounter();
                return;
            }
            return;
        }
        imageView2.setImageBitmap(this.bitmap);
        // Only slot 0 gets an end action; tiles pass null, which the reveal and flip listeners
        // check for.
        Runnable galleryRunnable = i == 0 ? new GalleryRunnable(galleryWidgetFragment, 2) : null;
        Context requireAppContext = galleryWidgetFragment.requireAppContext();
        // While the shared state is active, the transition is skipped: the base takes the
        // overlay's drawable and the overlay is hidden at once.
        if (SharedState.getState(requireAppContext).active) {
            imageView.setImageDrawable(imageView2.getDrawable());
            imageView2.setVisibility(4);
            if (galleryRunnable != null) {
                galleryRunnable.run();
                return;
            }
            return;
        }
        int i2 = galleryWidgetFragment.galleryStore.transitionStyle;
        if (i2 == 1) {
            int height = frameLayout.getHeight();
            int width = frameLayout.getWidth();
            // The reveal needs a laid-out frame; with zero width or height it falls back to a
            // crossfade.
            if (height != 0 && width != 0) {
                imageView2.setAlpha(1.0f);
                // The overlay starts clipped to zero height. A 2dp line in the theme background
                // color at 35% alpha is added at the top of the frame, and the animator counts
                // from 0 to the frame height over 600 ms.
                imageView2.setClipBounds(new Rect(0, 0, width, 0));
                imageView2.setVisibility(0);
                View view = new View(frameLayout.getContext());
                view.setBackgroundColor(GalleryWidgetFragment.withAlpha(ThemeManager.getInstance(frameLayout.getContext()).getBackgroundColor(), 0.35f));
                frameLayout.addView(view, new FrameLayout.LayoutParams(-1, galleryWidgetFragment.dp(2)));
                ValueAnimator ofInt = ValueAnimator.ofInt(0, height);
                ofInt.setDuration(600L);
                ofInt.setInterpolator(new LinearInterpolator());
                ofInt.addUpdateListener(new MultiUpdateListener(imageView2, width, view, 2));
                ofInt.addListener(new RevealAnimatorListener(imageView2, frameLayout, view, imageView, (GalleryRunnable) galleryRunnable));
                ofInt.start();
                return;
            }
            GalleryWidgetFragment.crossfade(imageView, imageView2, galleryRunnable);
        } else if (i2 != 2) {
            GalleryWidgetFragment.crossfade(imageView, imageView2, galleryRunnable);
        } else {
            // A large camera distance flattens the perspective during the flip; at density 3 it is
            // 24000.
            float f = galleryWidgetFragment.getResources().getDisplayMetrics().density * 8000.0f;
            imageView.setCameraDistance(f);
            imageView2.setCameraDistance(f);
            final ImageView imageView3 = imageView;
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(imageView, "rotationY", 0.0f, 90.0f);
            ofFloat.setDuration(250L);
            ofFloat.setInterpolator(new AccelerateInterpolator());
            // The base turns from 0 to 90 degrees in 250 ms. FlipAnimatorListener then turns the
            // overlay in over another 250 ms, with the overlay as its front and the base as its
            // back.
            ofFloat.addListener(new FlipAnimatorListener(imageView2, imageView3, galleryRunnable, 1));
            ofFloat.start();
        }
    }
}
