/*
 * Puts one decoded bitmap into a cell of the widget's ambient grid after BitmapLoadRunnable posts
 * it through a Handler. It works on three parallel per-slot arrays of the widget: base images,
 * overlay images and the uri each cell shows. A full-size bitmap replaces the cell outright, while
 * any other bitmap goes into the overlay and is then swapped in or crossfaded.
 */
package app.calendar;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.install.BitmapCallback;
import app.wallpaper.ui.SharedState;

public final class BitmapApplyRunnable
        implements Runnable {

    private final GalleryWidgetFragment widget;
    private final int slot;
    private final Bitmap bitmap;
    private final boolean fullSize;
    private final Uri uri;

    public BitmapApplyRunnable(
            GalleryWidgetFragment widget, int slot,
            Bitmap bitmap, boolean fullSize,
            Uri uri) {
        this.widget = widget;
        this.slot = slot;
        this.bitmap = bitmap;
        this.fullSize = fullSize;
        this.uri = uri;
    }

    @Override
    public void run() {
        ImageView[] xov = widget.ambientOverlays;
        Uri[] au = widget.ambientUris;
        ImageView[] aimg = widget.ambientImages;
        // If H() is false or the cell is gone, the bitmap is recycled here because no view will
        // take it.
        if (!widget.H()
                || aimg[slot] == null) {
            bitmap.recycle();
            return;
        }
        if (fullSize) {
            aimg[slot].setImageBitmap(bitmap);
            aimg[slot].setAlpha(1.0f);
            // The slot's uri is recorded only once the image is on screen, and then the zoom
            // starts for that slot.
            au[slot] = uri;
            widget.startAmbientZoom(slot);
        } else {
            xov[slot].setImageBitmap(bitmap);
            // With SharedState active, the overlay's drawable is copied to the base image at once
            // and the overlay is hidden. Otherwise crossfade runs, and the uri travels in the
            // BitmapCallback instead of being stored here.
            if (SharedState.getInstance(
                    widget.f0()).active) {
                if (aimg[slot] != null
                        && xov[slot] != null) {
                    aimg[slot].setImageDrawable(
                            xov[slot].getDrawable());
                    xov[slot].setVisibility(
                            View.INVISIBLE);
                }
                au[slot] = uri;
                widget.startAmbientZoom(slot);
            } else {
                GalleryWidgetFragment.crossfade(
                        aimg[slot], xov[slot],
                        new BitmapCallback(widget,
                                slot, uri, 7));
            }
        }
    }
}
