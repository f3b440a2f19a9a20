/*
 * A timer that reposts itself on the gallery's per-slot handlers. Action 0 reposts every 10 s on
 * cycleHandlers[index] and loads a new cycle photo only while cycleStarted is false. Any other
 * action loads an ambient photo and reposts every 9 s on ambientHandlers[index].
 */
package app.calendar;

import android.widget.FrameLayout;

public final class GalleryTimerTask implements Runnable {
    public final int action;
    public final GalleryWidgetFragment gallery;
    public final int index;

    public GalleryTimerTask(GalleryWidgetFragment galleryWidgetFragment, int i, int i2) {
        this.action = i2;
        this.gallery = galleryWidgetFragment;
        this.index = i;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                GalleryWidgetFragment galleryWidgetFragment = this.gallery;
                if (galleryWidgetFragment.isReady()) {
                    if (!galleryWidgetFragment.cycleStarted) {
                        galleryWidgetFragment.loadCyclePhoto(this.index, false);
                    }
                    // The repost happens even while cycleStarted is true, so clearing the flag
                    // resumes loading without a new post. The chain ends only when the fragment is
                    // not ready.
                    galleryWidgetFragment.cycleHandlers[this.index].postDelayed(this, 10000L);
                    return;
                }
                return;
            default:
                GalleryWidgetFragment galleryWidgetFragment2 = this.gallery;
                if (galleryWidgetFragment2.isReady()) {
                    FrameLayout[] ambientFrames = galleryWidgetFragment2.ambientFrames;
                    // The ambient chain also ends once its frame slot is null.
                    if (ambientFrames[this.index] != null) {
                        galleryWidgetFragment2.loadAmbientPhoto(this.index, false);
                        galleryWidgetFragment2.ambientHandlers[this.index].postDelayed(this, 9000L);
                    }
                }
                return;
        }
    }
}
