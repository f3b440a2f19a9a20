package app.metrics;

import android.content.Context;

/**
 * Screen measures the page layouts share.
 */
public final class ScreenMetrics {
    private ScreenMetrics() {
    }

    /** Height in pixels taken at the top of the screen by the status bar. */
    public static int topOffset(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
