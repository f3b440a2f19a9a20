package app.wallpaper.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import app.core.BackgroundSettings;
import app.theme.ThemeManager;
import zennotec.launcher.opus.ReactiveBackgroundActivity;
import zennotec.launcher.opus.background.OpusWallpaperService;

/**
 * Buttons of the reactive background screen: mode 0 closes it, any other mode applies the chosen
 * effect as background kind 2 and asks the system to make this app's service the live wallpaper.
 */
public final class WallpaperClickListener implements View.OnClickListener {
    public final ReactiveBackgroundActivity activity;
    public final int mode;

    public WallpaperClickListener(ReactiveBackgroundActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        ReactiveBackgroundActivity activity = this.activity;
        if (mode == 0) {
            activity.finish();
            return;
        }
        // Nothing to apply until another card than the applied one has been chosen.
        if (!activity.primeActive) {
            return;
        }
        BackgroundSettings.getInstance(activity).setBackground(2, activity.appliedIndex);
        activity.selectedIndex = activity.appliedIndex;
        activity.primeActive = false;
        activity.applyTheme(ThemeManager.getInstance(activity));
        activity.updateCardStates();
        try {
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                    new ComponentName(activity, OpusWallpaperService.class));
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new ActivityNotFoundException();
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent chooser = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            if (chooser.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(chooser);
            }
        }
    }
}
