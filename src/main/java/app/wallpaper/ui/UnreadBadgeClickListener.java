package app.wallpaper.ui;

import android.content.Intent;
import android.view.View;

import zennotec.launcher.opus.UnreadBadgeSettingsActivity;

/**
 * Rows of the unread-badge settings: 0 closes the screen, 1 unblocks every app whose badges were
 * blocked, 2 flips the badge switch, 3 opens the system's notification-access settings, 4 and 5
 * choose the count or the dot style.
 */
public final class UnreadBadgeClickListener implements View.OnClickListener {
    public final UnreadBadgeSettingsActivity activity;
    public final int mode;

    public UnreadBadgeClickListener(UnreadBadgeSettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        UnreadBadgeSettingsActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.getApplicationContext().getSharedPreferences("opus_prefs", 0).edit()
                        .remove("notification_badge_blocked_pkgs").apply();
                activity.updateUnreadCount();
                activity.refreshNotificationService();
                return;
            case 2:
                if (activity.notificationSwitch != null) {
                    activity.notificationSwitch.toggle();
                }
                return;
            case 3:
                // syncPermissionState turns badges on when access comes back granted.
                activity.awaitingPermission = true;
                try {
                    activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                } catch (RuntimeException e) {
                    activity.awaitingPermission = false;
                }
                return;
            case 4:
                activity.setBadgeStyle("count");
                return;
            default:
                activity.setBadgeStyle("dot");
        }
    }
}
