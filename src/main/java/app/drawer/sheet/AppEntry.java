package app.drawer.sheet;

import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * One app row of the app picker sheet, with its loaded icon, its selection state and whether it
 * shows as a chip.
 */
public final class AppEntry {
    public final String packageName;
    public final String activityName;
    public final String label;
    public final String category;
    /** Serial number of the app's user, 0 for the current user. */
    public final long userSerial;
    public final int flags;
    /** The app's user; null stands for the current user. */
    public UserHandle user;
    public Drawable icon;
    public boolean selected;
    public boolean chipVisible;

    public AppEntry(String packageName, String activityName, String label, String category, long userSerial, int flags) {
        this.packageName = packageName;
        this.activityName = activityName;
        this.label = label;
        this.category = category;
        this.userSerial = userSerial;
        this.flags = flags;
    }
}
