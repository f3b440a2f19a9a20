package measurement;

/**
 * Measurement service core reached by the trigger-notification receiver: its logs, its config
 * and the queue it schedules work on.
 */
public final class AnalyticsCore {
    public MeasurementLogs logs;
    public AnalyticsConfig config;
    public RequestQueue scheduler;
    /** The app id the measurement runs under; empty when it is not set. */
    public String appId;

    /** Throws when a component the receiver needs has not been created. */
    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** Whether collection is on: a session starts only while it is. */
    public boolean enabled = true;
    private final LifecycleTracker lifecycleTracker = new LifecycleTracker();

    public boolean isEnabled() {
        return enabled;
    }

    public LifecycleTracker getLifecycleTracker() {
        return lifecycleTracker;
    }

    /** Measures engagement time within a session; an expired session starts it afresh. */
    public static final class LifecycleTracker {
        public long engagementStart = android.os.SystemClock.elapsedRealtime();

        public void onSessionExpired() {
            engagementStart = android.os.SystemClock.elapsedRealtime();
        }
    }
}
