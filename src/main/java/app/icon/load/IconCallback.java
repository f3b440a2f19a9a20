package app.icon.load;

import android.graphics.drawable.Drawable;

/**
 * Callback invoked (on the main thread) when an icon has been resolved.
 */
public interface IconCallback {
    /** Called with the resolved drawable (never null). */
    void onIconReady(Drawable drawable);
}
