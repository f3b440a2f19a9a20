/*
 * Handles long presses for several unrelated screens through one listener class. The behaviour
 * comes from an action code fixed at construction. Action 0 opens the hub menu centred on a
 * pressed empty folder slot. Action 1 opens settings from the hub background unless an item lies
 * under the last touch. Action 2 deletes a PIN digit, 3 resets the wallpaper overlay alpha, and
 * any other code resets the video dim. The target is cast to the type its action expects, so a
 * mismatched pair throws ClassCastException on the first press.
 */
package app.folder;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import feedback.ViewFeedback;
import app.images.effects.WallpaperSettings;
import app.theme.ThemeManager;
import app.videopreview.VideoPreviewView;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.WallpaperPreviewActivity;
import zennotec.launcher.opus.WallpaperVideoPreviewActivity;
import zennotec.launcher.opus.ui.vault.OpusPinPad;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class ActionLongClickListener implements View.OnLongClickListener {
    private final int action;
    /**
     * Must be a FolderAdapter for action 0, a HubFragment for 1, an OpusPinPad for 2, a
     * WallpaperPreviewActivity for 3 and a WallpaperVideoPreviewActivity for anything else.
     */
    private final Object target;

    public ActionLongClickListener(int n, Object object) {

        this.action = n;
        this.target = object;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.action) {
            case 0: {
                FolderAdapter folderAdapter = (FolderAdapter)target;
                ViewFeedback.performLongPress(view);
                HubFragment hubFragment = folderAdapter.owner;
                int[] nArray = new int[2];
                view.getLocationOnScreen(nArray);
                // Centre of the pressed view in screen coordinates: a view at (100, 200) that is
                // 80 by 60 gives (140, 230).
                float cx = (float)nArray[0] + (float)view.getWidth() / 2.0f;
                float cy = (float)nArray[1] + (float)view.getHeight() / 2.0f;
                hubFragment.showHubMenu(cx, cy);
                return true;
            }
            case 1: {
                HubFragment hubFragment = (HubFragment)target;
                View recyclerView = hubFragment.recyclerView;
                if (recyclerView != null) {
                    int[] nArray = new int[2];
                    recyclerView.getLocationOnScreen(nArray);
                    // Subtracting the list's screen origin turns the stored touch point into the
                    // list-local point that findChildViewUnder works with.
                    float x = hubFragment.lastTouchX - nArray[0];
                    float y = hubFragment.lastTouchY - nArray[1];
                    // A long press on an item is handled by the item itself
                    if (hubFragment.recyclerView.findChildViewUnder(x, y) != null) {
                        return false;
                    }
                }
                if (hubFragment.x() instanceof MainActivity) {
                    ((MainActivity)hubFragment.x()).openSettings();
                }
                return true;
            }
            case 2: {
                OpusPinPad opusPinPad = (OpusPinPad)target;
                // A locked pad still returns true, so the press is consumed and nothing is
                // deleted.
                if (opusPinPad.locked) return true;
                opusPinPad.deleteDigit(true);
                return true;
            }
            case 3: {
                WallpaperPreviewActivity wallpaperPreviewActivity = (WallpaperPreviewActivity)target;
                ThemeManager themeManager = ThemeManager.getInstance(wallpaperPreviewActivity);
                // Removing the key, rather than writing a value, returns the overlay to
                // ThemeManager's default; the slider and the image are then refreshed from that
                // default.
                themeManager.prefs.edit().remove("wallpaper_overlay_alpha").apply();
                wallpaperPreviewActivity.updateOpacitySlider(themeManager);
                LocalBroadcastManager.getInstance(wallpaperPreviewActivity).sendBroadcast(new Intent("zennotec.launcher.opus.WALLPAPER_OVERLAY_CHANGED"));
                wallpaperPreviewActivity.applyImageAlpha(themeManager.getWallpaperOverlayAlpha());
                Toast.makeText(wallpaperPreviewActivity, 2131953234, 0).show();
                return true;
            }
            default: {
                WallpaperVideoPreviewActivity wallpaperVideoPreviewActivity = (WallpaperVideoPreviewActivity)target;
                WallpaperSettings wallpaperSettings = WallpaperSettings.getInstance(wallpaperVideoPreviewActivity);
                wallpaperSettings.getPrefs().edit().remove("video_dim_alpha").apply();
                LocalBroadcastManager.getInstance(wallpaperSettings.context).sendBroadcast(new Intent("zennotec.launcher.opus.VIDEO_DIM_CHANGED"));
                wallpaperVideoPreviewActivity.updateDimSeekBar();
                VideoPreviewView videoPreview = wallpaperVideoPreviewActivity.videoPreview;
                if (videoPreview != null) {
                    // With the key removed, getInt falls back to 0, and that is what the preview's
                    // dark overlay receives.
                    videoPreview.setDarkOverlayAlpha(wallpaperSettings.getPrefs().getInt("video_dim_alpha", 0));
                }
                Toast.makeText(wallpaperVideoPreviewActivity, 2131953234, 0).show();
                return true;
            }
        }
    }
}
