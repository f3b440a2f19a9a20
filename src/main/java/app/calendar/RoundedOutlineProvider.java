/*
 * Gives a view a rounded-rectangle outline that covers its full bounds. The corner radius is held
 * in dp and converted to pixels through the gallery's dp helper.
 */
package app.calendar;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import java.util.concurrent.ExecutorService;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final GalleryWidgetFragment gallery;
    public final int radius;

    public RoundedOutlineProvider(GalleryWidgetFragment galleryWidgetFragment, int i) {
        this.gallery = galleryWidgetFragment;
        this.radius = i;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // The size is read on every call, so the outline follows the view's current bounds.
        int width = view.getWidth();
        int height = view.getHeight();
        ExecutorService executorService = GalleryWidgetFragment.IO_EXECUTOR;
        outline.setRoundRect(0, 0, width, height, this.gallery.dp(this.radius));
    }
}
