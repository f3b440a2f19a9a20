package app.icon;

/**
 * One unit of scheduled work as the constraint controllers read it: its id, its constraints and
 * whether it runs expedited.
 */
public class WorkSpec {
    /** What the work needs before it may run; the network type is 0 for none, 2 unmetered, 4 not roaming, 5 metered. */
    public static final class Constraints {
        public boolean requiresCharging;
        public boolean requiresBatteryNotLow;
        public boolean requiresStorageNotLow;
        public int requiredNetworkType;
    }

    public final String id;
    public final Constraints constraints = new Constraints();
    public boolean expedited;

    public WorkSpec(String id) {
        this.id = id;
    }
}
