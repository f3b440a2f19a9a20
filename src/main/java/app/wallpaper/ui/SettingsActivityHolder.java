package app.wallpaper.ui;

import zennotec.launcher.opus.SettingsActivity;

/**
 * The settings screen's install-state listener: the update registry holds it, and on install
 * status 11 (downloaded) DispatchReceiver shows the screen's update dialog.
 */
public final class SettingsActivityHolder {
    public final SettingsActivity activity;

    public SettingsActivityHolder(SettingsActivity activity) {
        this.activity = activity;
    }
}
