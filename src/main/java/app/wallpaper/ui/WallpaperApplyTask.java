/*
 * Carries out the two stages of applying the live video wallpaper, chosen by an integer code.
 * Stage 0 runs off the UI thread: when this app's package already owns the live wallpaper and a
 * poster URL exists, it loads the poster at screen size and sets it as the wallpaper bitmap, then
 * posts stage 1 to the UI thread. Stage 1 asks the system to pick this app's wallpaper service,
 * falls back to the generic live wallpaper chooser, and if that is missing too shows a dialog
 * offering settings.
 */
package app.wallpaper.ui;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperVideoPreviewActivity;
import zennotec.launcher.opus.background.OpusWallpaperService;
import app.settings.PageManagerDialogListener;
import app.videopreview.OverlayMode;

public final class WallpaperApplyTask implements Runnable {
    public final int action;
    public final WallpaperVideoPreviewActivity activity;

    public WallpaperApplyTask(WallpaperVideoPreviewActivity wallpaperVideoPreviewActivity, int i) {
        this.action = i;
        this.activity = wallpaperVideoPreviewActivity;
    }

    @Override
    public final void run() {
        int i = this.action;
        WallpaperVideoPreviewActivity wallpaperVideoPreviewActivity = this.activity;
        switch (i) {
            case 0:
                OverlayMode[] filtersBeforeRefresh = WallpaperVideoPreviewActivity.FILTERS;
                try {
                    WallpaperManager instance = WallpaperManager.getInstance(wallpaperVideoPreviewActivity);
                    WallpaperInfo wallpaperInfo = instance.getWallpaperInfo();
                    if (wallpaperInfo != null && wallpaperVideoPreviewActivity.getPackageName().equals(wallpaperInfo.getPackageName()) && !TextUtils.isEmpty(wallpaperVideoPreviewActivity.posterUrl)) {
                        // Glide's submit(...).get() blocks until the bitmap is ready, so this
                        // stage must not run on the UI thread; width and height come from the
                        // display metrics.
                        instance.setBitmap((Bitmap) com.bumptech.glide.Glide.with(wallpaperVideoPreviewActivity).asBitmap().load(wallpaperVideoPreviewActivity.posterUrl).submit(wallpaperVideoPreviewActivity.getResources().getDisplayMetrics().widthPixels, wallpaperVideoPreviewActivity.getResources().getDisplayMetrics().heightPixels).get());
                    }
                } catch (Exception e) {
                    Log.d("OpusWallpaper", "forceFreshEngineIfNeeded failed: " + e);
                }
                // Stage 1 is posted to the UI thread, where it starts activities and may show a
                // dialog.
                wallpaperVideoPreviewActivity.runOnUiThread(new WallpaperApplyTask(wallpaperVideoPreviewActivity, 1));
                return;
            default:
                OverlayMode[] filtersBeforeChooser = WallpaperVideoPreviewActivity.FILTERS;
                // A finishing or destroyed activity does not start the chooser, so only the
                // loading state is cleared.
                if (!wallpaperVideoPreviewActivity.isFinishing() && !wallpaperVideoPreviewActivity.isDestroyed()) {
                    try {
                        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(wallpaperVideoPreviewActivity, OpusWallpaperService.class));
                        // Request code 1001 identifies the result when the chooser returns to the
                        // activity.
                        wallpaperVideoPreviewActivity.startActivityForResult(intent, 1001);
                        return;
                    } catch (Exception unused) {
                        try {
                            wallpaperVideoPreviewActivity.startActivityForResult(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"), 1001);
                        } catch (ActivityNotFoundException notFound) {
                            // Loading is cleared because no chooser will open or return a result.
                            wallpaperVideoPreviewActivity.setLoading(false);
                            new AlertDialog.Builder(wallpaperVideoPreviewActivity).setTitle(wallpaperVideoPreviewActivity.getString(R.string.applying_title)).setMessage(wallpaperVideoPreviewActivity.getString(R.string.reset_to_home)).setPositiveButton(wallpaperVideoPreviewActivity.getString(R.string.btn_open_settings), new PageManagerDialogListener(4, wallpaperVideoPreviewActivity)).setNegativeButton(wallpaperVideoPreviewActivity.getString(R.string.btn_cancel), null).show();
                            return;
                        }
                    }
                } else {
                    wallpaperVideoPreviewActivity.setLoading(false);
                    return;
                }
        }
    }
}
