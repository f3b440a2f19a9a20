/*
 * Holds one WallpaperActivity reference, set once at construction, for code that needs the screen.
 */
package app.wallpaper.ui;

import zennotec.launcher.opus.WallpaperActivity;

public final class ActivityHolder {
    public final WallpaperActivity activity;
    public ActivityHolder(WallpaperActivity activity) {
        this.activity = activity;
    }
}
