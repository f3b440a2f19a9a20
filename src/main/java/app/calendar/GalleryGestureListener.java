/*
 * Turns touch gestures on one gallery tile into actions. A single tap opens the tile's current
 * photo full screen. A long press flips the fragment's cycleStarted flag and shows a brief play or
 * pause badge over the tile.
 */
package app.calendar;

import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final GalleryWidgetFragment gallery;
    public final FrameLayout container;
    public final int position;

    public GalleryGestureListener(GalleryWidgetFragment galleryWidgetFragment, int i, FrameLayout frameLayout) {
        this.gallery = galleryWidgetFragment;
        this.position = i;
        this.container = frameLayout;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        // Claiming the down event lets the detector go on to report taps and long presses for this
        // gesture.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        final FrameLayout frameLayout = this.container;
        com.bumptech.glide.d.v(frameLayout, 0);
        GalleryWidgetFragment galleryWidgetFragment = this.gallery;
        // GalleryTimerTask reads this flag: its 10-second cycle loads a new photo only while the
        // flag is false.
        boolean z = !galleryWidgetFragment.cycleStarted;
        galleryWidgetFragment.cycleStarted = z;
        ImageView imageView = new ImageView(galleryWidgetFragment.requireAppContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // Shows the pause drawable when the flag is now true and the play drawable when it is
        // false; the badge is tinted white (-1).
        imageView.setImageResource(z ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        imageView.setColorFilter(-1);
        imageView.setAlpha(0.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(galleryWidgetFragment.dp(24), galleryWidgetFragment.dp(24));
        layoutParams.gravity = 17;
        frameLayout.addView(imageView, layoutParams);
        ViewPropertyAnimator duration = imageView.animate().alpha(0.7f).setDuration(150L);
        // The 24dp centered badge fades up to 0.7 over 150 ms, then ViewFadeRemover fades it out
        // and detaches it.
        duration.withEndAction(new ViewFadeRemover(imageView, 0)).start();
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        GalleryWidgetFragment galleryWidgetFragment = this.gallery;
        // A slot with no photo is null, and the tap is still consumed.
        Uri uri = galleryWidgetFragment.cycleUris[this.position];
        if (uri != null) {
            galleryWidgetFragment.showFullscreen(uri);
        }
        return true;
    }
}
