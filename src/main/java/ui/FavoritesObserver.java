package ui;

import zennotec.launcher.opus.WallpaperActivity;

/** Refreshes the wallpaper screen's saved row when a wallpaper's favourite state changes. */
public final class FavoritesObserver implements Runnable {
    public final WallpaperActivity activity;

    public FavoritesObserver(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSavedWallpapers();
    }
}
