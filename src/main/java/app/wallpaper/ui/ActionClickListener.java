/*
 * Handles a click by kind, casting owner and data to the types each case expects; a kind paired
 * with the wrong objects fails with ClassCastException only when clicked.
 */
package app.wallpaper.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import app.calendar.BatteryDashboardFragment;
import app.calendar.NameHolder;
import app.calendar.NowPlayingFragment;
import app.search.HubFragment;
import app.widget.crash.Analytics;

import zennotec.launcher.opus.PrimeActivity;
import zennotec.launcher.opus.WallpaperPreviewActivity;

/**
 * Click listener chosen by kind: 2 "try it" in the custom-wallpaper note (applies the wallpaper),
 * 3 the locked apply button (opens Prime), 4 a confirm button (dismisses, then runs the action),
 * 6 the ringer permission dialog (opens Do-Not-Disturb access), 9 a now-playing app shortcut,
 * 10 a battery settings row.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object data;

    public ActionClickListener(Object owner, int kind, Object data) {
        this.owner = owner;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // Closes the dialog held in data first, then hands the same click to the preview
            // screen's kind-3 listener.
            case 2:
                ((DialogInterface) data).dismiss();
                new WallpaperPreviewClickListener((WallpaperPreviewActivity) owner, 3).onClick(view);
                return;
            case 3: {
                WallpaperPreviewActivity activity = (WallpaperPreviewActivity) owner;
                String id = activity.wallpaperId;
                // A null wallpaper id is logged as an empty string; data holds the gate reason and
                // must be a String.
                Analytics.logEvent("wallpaper_prime_gate_hit", "wallpaper_id", id == null ? "" : id, "reason", (String) data);
                activity.startActivity(new Intent(activity, PrimeActivity.class));
                return;
            }
            // Here the dialog is the owner and the action is data, the reverse of kinds 2 and 6;
            // dismissing first means the action runs with the dialog already closed.
            case 4:
                ((DialogInterface) owner).dismiss();
                ((Runnable) data).run();
                return;
            case 6: {
                ((DialogInterface) data).dismiss();
                HubFragment hero = (HubFragment) owner;
                // Devices without a Do-Not-Disturb access screen only log a warning, and the click
                // then has no further effect.
                try {
                    hero.f0().startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                } catch (ActivityNotFoundException e) {
                    Log.w("OpusHero", "No Do-Not-Disturb access screen", e);
                }
                return;
            }
            case 9:
                ((NowPlayingFragment) owner).launchApp((NameHolder) data);
                return;
            // Every kind not matched above lands here, so data must be an intent action string and
            // owner the battery fragment.
            default: {
                BatteryDashboardFragment fragment = (BatteryDashboardFragment) owner;
                try {
                    fragment.f0().startActivity(new Intent((String) data));
                } catch (ActivityNotFoundException e) {
                    Log.w("BatteryDashboard", "No screen for " + data, e);
                }
            }
        }
    }
}
