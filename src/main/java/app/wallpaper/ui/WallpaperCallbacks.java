/*
 * Serves WallpaperActivity as two callbacks. The activity-result callback switches the screen to
 * its loading state and passes the returned Uri to a background thread. The insets listener l sets
 * the view's top padding.
 */
package app.wallpaper.ui;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

import app.pin.ui.DispatchRunnable;
import app.theme.ThemeManager;
import zennotec.launcher.opus.WallpaperActivity;

public final class WallpaperCallbacks implements T.p_2, ActivityResultCallback {
    public final WallpaperActivity activity;
    public WallpaperCallbacks(WallpaperActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onActivityResult(Object obj) {
        Uri uri = (Uri) obj;
        // A null result leaves every view and loading flag unchanged.
        if (uri != null) {
            WallpaperActivity activity = this.activity;
            View view = activity.loadingContainer;
            if (view != null) {
                view.setVisibility(0);
            }
            View view2 = activity.emptyState;
            if (view2 != null) {
                view2.setVisibility(8);
            }
            View view3 = activity.wallpaperGrid;
            if (view3 != null) {
                view3.setVisibility(8);
            }
            // The loading-more footer is turned off so only the full-screen loader shows. The Uri
            // is then processed on a new thread by DispatchRunnable with action 7.
            activity.setLoadingMore(false);
            new Thread(new DispatchRunnable(activity, 7, uri)).start();
        }
    }
    @Override
    public T.m0_2 l(View view, T.m0_2 windowInsetsCompat) {
        WallpaperActivity activity = this.activity;
        // The top padding is ThemeManager.maxFontWeight of the insets and dpToPx(24), plus 12dp;
        // the insets are returned unchanged.
        view.setPadding(0, ThemeManager.maxFontWeight(windowInsetsCompat, activity.dpToPx(24)) + activity.dpToPx(12), 0, 0);
        return windowInsetsCompat;
    }
}
