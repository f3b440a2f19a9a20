/*
 * Logs the outcome of an image load for a numbered variant under the tag WallpaperPreview, with
 * failures at error level and success at debug level.
 */
package app.wallpaper.ui;

import android.util.Log;

import app.imageload.ImageLoadListener;
import com.bumptech.glide.load.engine.GlideException;

public final class WallpaperLogListener implements ImageLoadListener {
    public final int variant;

    public WallpaperLogListener(int variant) {
        this.variant = variant;
    }

    @Override
    public final void onLoadFailed(GlideException error) {
        int n = this.variant;
        // A null error or a null message logs the text "null" instead of throwing.
        String string = error != null ? error.getMessage() : null;
        if (string == null) {
            string = "null";
        }
        Log.e("WallpaperPreview", "Variant bind " + n + " Glide load failed: " + string);
    }

    @Override
    public final void onResourceReady(Object resource) {
        int n = this.variant;
        Log.d("WallpaperPreview", "Variant bind " + n + " Glide load success");
    }
}
