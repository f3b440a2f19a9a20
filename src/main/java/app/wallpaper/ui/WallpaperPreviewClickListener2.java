/*
 * Dispatches clicks on the video wallpaper preview screen by an integer code: 0 opens the premium
 * screen, 1 applies the wallpaper, 2 toggles it as a favourite, and any other code closes the
 * screen. Every branch gives click feedback first. Applying saves the active wallpaper settings,
 * reports the download to the remote API and to analytics, shows loading, and hands the system
 * steps to WallpaperApplyTask on a new thread. Favourite toggling updates local state and the
 * icon, then sends the matching favourite or unfavourite request.
 */
package app.wallpaper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.WallpaperVideoPreviewActivity;
import zennotec.launcher.opus.network.models.InstallIdBody;
import app.wallpaper.ActionLimiter;
import requests.RequestCallback;
import app.images.effects.WallpaperSettings;
import app.images.effects.WallpaperHelper;
import app.core.BackgroundSettings;
import app.videopreview.OverlayMode;
import app.widget.crash.Analytics;
import feedback.ViewFeedback;

public final class WallpaperPreviewClickListener2 implements View.OnClickListener {
    public final int action;
    public final WallpaperVideoPreviewActivity activity;

    public WallpaperPreviewClickListener2(WallpaperVideoPreviewActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        RequestCallback callback = ActionLimiter.callback;
        WallpaperVideoPreviewActivity wallpaperVideoPreviewActivity = this.activity;
        switch (i) {
            case 0:
                OverlayMode[] filtersBeforePrime = WallpaperVideoPreviewActivity.FILTERS;
                wallpaperVideoPreviewActivity.getClass();
                ViewFeedback.click(view);
                String id = wallpaperVideoPreviewActivity.wallpaperId;
                // A null id is logged as an empty string, so the event always carries a
                // wallpaper_id value.
                Analytics.logEvent("wallpaper_prime_gate_hit", "wallpaper_id", id == null ? "" : id, "reason", "wallpaper");
                wallpaperVideoPreviewActivity.startActivity(new Intent(wallpaperVideoPreviewActivity, PrimeActivity.class));
                return;
            case 1:
                OverlayMode[] filtersBeforeApply = WallpaperVideoPreviewActivity.FILTERS;
                ViewFeedback.click(view);
                // Applying is skipped while an apply is already running or when the id or video
                // URL is empty; the click then gives only feedback.
                if (!wallpaperVideoPreviewActivity.applying && !TextUtils.isEmpty(wallpaperVideoPreviewActivity.wallpaperId) && !TextUtils.isEmpty(wallpaperVideoPreviewActivity.videoUrl)) {
                    WallpaperSettings instance = WallpaperSettings.getInstance(wallpaperVideoPreviewActivity);
                    String appliedId = wallpaperVideoPreviewActivity.wallpaperId;
                    String videoUrl = wallpaperVideoPreviewActivity.videoUrl;
                    String posterUrl = wallpaperVideoPreviewActivity.posterUrl;
                    OverlayMode[] filters = WallpaperVideoPreviewActivity.FILTERS;
                    OverlayMode overlayMode = filters[wallpaperVideoPreviewActivity.filterIndex];
                    boolean hasCustomStill = wallpaperVideoPreviewActivity.hasCustomStill;
                    // The poster URL is stored both as poster and as still URL, and the keys for
                    // image and layered wallpapers are removed so only the video settings stay
                    // active.
                    instance.getPrefs().edit().putString("active_wallpaper_id", appliedId).putString("active_wallpaper_type", "video").putString("active_wallpaper_video_url", videoUrl).putString("active_wallpaper_poster_url", posterUrl).putString("active_wallpaper_video_filter", overlayMode.name()).putBoolean("active_wallpaper_has_custom_still", hasCustomStill).putString("active_wallpaper_still_url", posterUrl).remove("active_wallpaper_image_url").remove("active_wallpaper_layer_bg_url").remove("active_wallpaper_layer_mid_url").remove("active_wallpaper_layer_fg_url").apply();
                    // The background is set with first argument 3 and the id's String hash as key;
                    // for id "abc" that key is 96354.
                    int hashCode = appliedId.hashCode();
                    BackgroundSettings.getInstance(instance.context).setBackground(3, hashCode);
                    ActionLimiter limiter = ActionLimiter.getInstance();
                    String downloadId = wallpaperVideoPreviewActivity.wallpaperId;
                    limiter.getClass();
                    // The download count is sent only for a non-empty id, and the reply goes to
                    // the shared ActionLimiter callback.
                    if (downloadId != null && !downloadId.isEmpty()) {
                        limiter.api.incrementDownload(downloadId, new InstallIdBody(WallpaperSettings.getInstallId(wallpaperVideoPreviewActivity))).e(callback);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("wallpaper_id", wallpaperVideoPreviewActivity.wallpaperId);
                    bundle.putString("is_premium", String.valueOf(wallpaperVideoPreviewActivity.isPremiumWallpaper));
                    // The type value is video: followed by the name of the filter at the selected
                    // index.
                    bundle.putString("type", "video:" + filters[wallpaperVideoPreviewActivity.filterIndex].name());
                    Analytics.logBundle(bundle, "wallpaper_apply");
                    // Loading is shown before the thread starts; WallpaperApplyTask clears it on
                    // the paths where no chooser opens.
                    wallpaperVideoPreviewActivity.setLoading(true);
                    // The worker thread runs stage 0, which blocks on image loading, keeping that
                    // work off the UI thread.
                    new Thread(new WallpaperApplyTask(wallpaperVideoPreviewActivity, 0)).start();
                    return;
                }
                return;
            case 2:
                OverlayMode[] filtersBeforeFavorite = WallpaperVideoPreviewActivity.FILTERS;
                ViewFeedback.click(view);
                if (!TextUtils.isEmpty(wallpaperVideoPreviewActivity.wallpaperId)) {
                    // toggleFavorite returns the new state, true when the id is now a favourite;
                    // the icon, server call, toast and analytics all follow this value.
                    boolean toggleFavorite = WallpaperHelper.getInstance(wallpaperVideoPreviewActivity).toggleFavorite(wallpaperVideoPreviewActivity.wallpaperId);
                    wallpaperVideoPreviewActivity.updateFavoriteIcon(toggleFavorite);
                    ActionLimiter limiter = ActionLimiter.getInstance();
                    if (toggleFavorite) {
                        String favoriteId = wallpaperVideoPreviewActivity.wallpaperId;
                        limiter.getClass();
                        // Server updates are sent only for a non-empty id, matched to the new
                        // favourite state.
                        if (favoriteId != null && !favoriteId.isEmpty()) {
                            limiter.api.favoriteWallpaper(favoriteId, new InstallIdBody(WallpaperSettings.getInstallId(wallpaperVideoPreviewActivity))).e(callback);
                        }
                    } else {
                        String unfavoriteId = wallpaperVideoPreviewActivity.wallpaperId;
                        limiter.getClass();
                        if (unfavoriteId != null && !unfavoriteId.isEmpty()) {
                            limiter.api.unfavoriteWallpaper(unfavoriteId, new InstallIdBody(WallpaperSettings.getInstallId(wallpaperVideoPreviewActivity))).e(callback);
                        }
                    }
                    // The toast and the analytics event both report added or removed from the same
                    // returned state.
                    Toast.makeText(wallpaperVideoPreviewActivity, toggleFavorite ? R.string.label_added_to_favorite : R.string.label_removed_from_favorite, 0).show();
                    Analytics.logEvent("wallpaper_favorite_toggle", "wallpaper_id", wallpaperVideoPreviewActivity.wallpaperId, "state", toggleFavorite ? "added" : "removed");
                    return;
                }
                return;
            // Any code other than 0 to 2 closes the preview.
            default:
                OverlayMode[] filtersBeforeClose = WallpaperVideoPreviewActivity.FILTERS;
                wallpaperVideoPreviewActivity.getClass();
                ViewFeedback.click(view);
                wallpaperVideoPreviewActivity.finish();
                return;
        }
    }
}
