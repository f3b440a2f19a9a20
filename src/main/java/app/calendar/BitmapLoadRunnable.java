/*
 * Decodes one bitmap with loadScaledBitmap, passing position as both of its int arguments, and
 * posts the result to a per-slot Handler of the widget. Kind 0 feeds the ambient grid through
 * BitmapApplyRunnable, and every other kind feeds the cycle through ImageSwapRunnable.
 */
package app.calendar;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class BitmapLoadRunnable
        implements Runnable {

    private final int kind;
    private final GalleryWidgetFragment widget;
    private final int position;
    private final Uri uri;
    private final int slot;
    private final boolean fullSize;

    public BitmapLoadRunnable(
            GalleryWidgetFragment widget,
            Uri uri, int position,
            int slot, boolean fullSize,
            int kind) {
        this.kind = kind;
        this.widget = widget;
        this.uri = uri;
        this.position = position;
        this.slot = slot;
        this.fullSize = fullSize;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                Bitmap bitmap =
                        widget.loadScaledBitmap(
                                uri, position,
                                position);
                // Nothing is posted when decoding returns null or H() is false.
                if (bitmap != null && widget.H()) {
                    Handler h =
                            widget.ambientHandlers[slot];
                    // The ambient path falls back to a fresh main-looper Handler, so a slot
                    // without its own handler still gets its image applied.
                    if (h == null)
                        h = new Handler(
                                Looper.getMainLooper());
                    h.post(new BitmapApplyRunnable(
                            widget, slot, bitmap,
                            fullSize, uri));
                }
                break;
            }

            default: {
                Bitmap bitmap =
                        widget.loadScaledBitmap(uri,
                                position, position);
                if (bitmap != null && widget.H()) {
                    Handler h =
                            widget.cycleHandlers[slot];
                    // The cycle path has no fallback. Without a slot handler the bitmap is
                    // recycled, since nothing else would display or release it.
                    if (h == null)
                        bitmap.recycle();
                    else
                        h.post(new ImageSwapRunnable(
                                widget, bitmap, slot,
                                fullSize));
                }
                break;
            }
        }
    }
}
