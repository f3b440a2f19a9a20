package util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Reads the size of the window the context shows in. */
public final class AttrReader {
    private AttrReader() {
    }

    /** The current window's bounds; before API 30 the display's size. */
    public static Rect getDisplayBounds(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 30 && windowManager != null) {
            return windowManager.getCurrentWindowMetrics().getBounds();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }
}
