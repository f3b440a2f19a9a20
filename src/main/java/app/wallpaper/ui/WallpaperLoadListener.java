/*
 * Hides the wallpaper preview's loading indicator when an image request ends. Failure and success
 * do the same thing in both modes, so the indicator goes away whichever way the load finishes.
 */
package app.wallpaper.ui;

import app.imageload.ImageLoadListener;
import com.bumptech.glide.load.engine.GlideException;

import zennotec.launcher.opus.WallpaperPreviewActivity;

public final class WallpaperLoadListener implements ImageLoadListener {
    public final int mode;
    public final WallpaperPreviewActivity activity;

    public WallpaperLoadListener(WallpaperPreviewActivity wallpaperPreviewActivity, int mode) {
        this.mode = mode;
        this.activity = wallpaperPreviewActivity;
    }

    @Override
    public final void onLoadFailed(GlideException error) {
        // The error is not inspected, and every mode runs the same call.
        switch (this.mode) {
            case 0: {
                WallpaperPreviewActivity wallpaperPreviewActivity = this.activity;
                wallpaperPreviewActivity.setLoadingVisible(false);
                return;
            }
            default: {
                WallpaperPreviewActivity wallpaperPreviewActivity2 = this.activity;
                wallpaperPreviewActivity2.setLoadingVisible(false);
                return;
            }
        }
    }

    @Override
    public final void onResourceReady(Object resource) {
        // Success hides the indicator exactly as failure does, and the loaded resource is not used
        // here.
        switch (this.mode) {
            case 0: {
                WallpaperPreviewActivity wallpaperPreviewActivity = this.activity;
                wallpaperPreviewActivity.setLoadingVisible(false);
                return;
            }
            default: {
                WallpaperPreviewActivity wallpaperPreviewActivity2 = this.activity;
                wallpaperPreviewActivity2.setLoadingVisible(false);
                return;
            }
        }
    }
}
