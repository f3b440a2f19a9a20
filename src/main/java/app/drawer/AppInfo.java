package app.drawer;

import android.os.UserHandle;

/**
 * One launchable activity as the drawer, its menus and the vault lists show it.
 */
public final class AppInfo {
    public final String packageName;
    public final String activityName;
    public final String label;
    public final UserHandle user;
    /**
     * Serial number of the user profile (0 for the personal profile).
     */
    public final long userSerial;
    /**
     * True for an app of another profile; its icon key gets a "_u" plus serial suffix.
     */
    public final boolean hasUserSuffix;

    public AppInfo(String packageName, String activityName, String label, UserHandle user, long userSerial, boolean hasUserSuffix) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.label = label;
        this.user = user;
        this.userSerial = userSerial;
        this.hasUserSuffix = hasUserSuffix;
    }
}
