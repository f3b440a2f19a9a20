package app.countrypicker;

import app.wallpaper.LoadCallback;

import zennotec.launcher.opus.WallpaperActivity;

/**
 * Answer to a request for the next page of the wallpaper catalogue: the loading footer goes away
 * before the list is rebuilt with the new page.
 */
public final class ExtrasLogger implements LoadCallback {
    public final WallpaperActivity activity;

    public ExtrasLogger(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.setLoadingMore(false);
        activity.rebuildWallpaperList();
    }

    @Override
    public void onError() {
        activity.setLoadingMore(false);
    }
}
