package app.launcher.tasks;

/** The retry timing of one event priority (datatransport's SchedulerConfig.ConfigValue): base delay and maximum delay, in ms. */
public final class b_2 {
    public final long a;
    public final long b;

    public b_2(long delta, long maxAllowedDelay) {
        this.a = delta;
        this.b = maxAllowedDelay;
    }
}
