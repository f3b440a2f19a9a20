package app.agenda;

import android.os.UserHandle;

/**
 * One launcher activity of one profile, as LauncherUtils.getLaunchableActivities lists them:
 * package, class (also read as activityName), label, user and its serial, and whether the user
 * is another profile than the app's own (flags 1). The list holds only enabled activities;
 * category is ApplicationInfo.CATEGORY_UNDEFINED and installTime 0 unless a caller fills them.
 */
public final class LaunchableActivity {
    public final String packageName;
    public final String className;
    public final String activityName;
    public final String label;
    public final UserHandle user;
    public final long userSerial;
    public final boolean otherProfile;
    public final int flags;
    public boolean enabled = true;
    public boolean allowOwnPackage;
    public long installTime;
    public int category = -1;

    public LaunchableActivity(String packageName, String className, String label, UserHandle user, long userSerial, boolean otherProfile) {
        this.packageName = packageName;
        this.className = className;
        this.activityName = className;
        this.label = label;
        this.user = user;
        this.userSerial = userSerial;
        this.otherProfile = otherProfile;
        this.flags = otherProfile ? 1 : 0;
    }
}
