package app.agenda;

/**
 * One of the most used apps from ViewSizeHelper.getRecentUsage: its package and user serial.
 */
public final class RecentUsageItem {
    public final String packageName;
    public final long userSerial;

    public RecentUsageItem(String packageName, long userSerial) {
        this.packageName = packageName;
        this.userSerial = userSerial;
    }
}
