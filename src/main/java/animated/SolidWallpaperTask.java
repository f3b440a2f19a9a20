package animated;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

/**
 * Fills a bitmap with a single color and sets it as the system wallpaper, storing the
 * resulting wallpaper id. Meant to run on a worker thread; if applying fails,
 * {@code onApplied} is posted to the main thread.
 */
public final class SolidWallpaperTask implements Runnable {
    public final LiveBackgroundManager owner;
    public final boolean onlyIfCurrent;
    public final int width;
    public final int height;
    public final int fillColor;
    public final Runnable onApplied;

    public SolidWallpaperTask(LiveBackgroundManager owner, boolean onlyIfCurrent,
                              int width, int height, int fillColor, Runnable onApplied) {
        this.owner = owner;
        this.onlyIfCurrent = onlyIfCurrent;
        this.width = width;
        this.height = height;
        this.fillColor = fillColor;
        this.onApplied = onApplied;
    }

    @Override
    public void run() {
        Bitmap bmp = null;
        SharedPreferences bgPrefs =
                owner.context.getSharedPreferences("opus_background", Context.MODE_PRIVATE);
        try {
            WallpaperManager wm = WallpaperManager.getInstance(owner.context);
            // Only replace the wallpaper this class set itself
            if (onlyIfCurrent) {
                // A stored id of 0 means no wallpaper from this class is recorded, so nothing is
                // replaced.
                int currentId = bgPrefs.getInt("solid_still_wp_id", 0);
                if (currentId == 0
                        || wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) != currentId) {
                    // Returns without posting onApplied.
                    return;
                }
            }
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(fillColor);
            int wpId = wm.setBitmap(bmp, null, true, WallpaperManager.FLAG_SYSTEM);
            // An id of 0 is treated as a failure, so it is never stored and onApplied is posted.
            if (wpId == 0) throw new IOException("wallpaper id 0");
            bgPrefs.edit().putInt("solid_still_wp_id", wpId).apply();
        } catch (Exception e) {
            Log.w("LiveBackground", "solid still wallpaper not applied", e);
            // Runs only on failure, and always on the main looper.
            if (onApplied != null) new Handler(Looper.getMainLooper()).post(onApplied);
        } finally {
            // Recycled on every path once created, including after a failed apply.
            if (bmp != null) bmp.recycle();
        }
    }
}
