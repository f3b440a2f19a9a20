/*
 * Checks a BlurDrawable's view before each draw and invalidates the drawable when the view's
 * screen position changes. It detaches itself once the view is gone or the drawable has no
 * callback.
 */
package app.theme;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.Reference;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final BlurDrawable drawable;

    public PreDrawListener(BlurDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final boolean onPreDraw() {
        BlurDrawable drawable = this.drawable;
        int[] location = drawable.screenLocation;
        Reference reference = drawable.viewRef;
        View view = (View) reference.get();
        if (view == null || drawable.getCallback() == null) {
            drawable.detachFromView(view);
        } else {
            // Skips zero-size views. Invalidates only when the location differs from both the last
            // drawn one and the last one invalidated for, so a move already waiting for a redraw
            // is not invalidated again.
            if (!(view.getWidth() == 0 || view.getHeight() == 0)) {
                BlurDrawable.getScreenLocation(view, location);
                int left = location[0];
                if ((left != drawable.lastLeft || location[1] != drawable.lastTop)
                        && (left != drawable.prevLeft || location[1] != drawable.prevTop)) {
                    drawable.prevLeft = left;
                    drawable.prevTop = location[1];
                    drawable.invalidateSelf();
                }
            }
        }
        // Returning true lets the current draw proceed.
        return true;
    }
}
