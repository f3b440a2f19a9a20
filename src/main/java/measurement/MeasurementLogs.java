package measurement;

import android.util.Log;

/** The measurement service's log channels, one per level. */
public final class MeasurementLogs {
    /** Writes messages of one level. */
    public static final class Channel {
        public final int priority;

        public Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }
    }

    public final Channel warning = new Channel(Log.WARN);
    public final Channel verbose = new Channel(Log.VERBOSE);

    public boolean isLoggable(int level) {
        return Log.isLoggable("FA", level);
    }
}
