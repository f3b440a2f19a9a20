package support;

/** Stops one piece of work through its launcher (WorkManager's StopWorkRunnable). */
public final class StopWorkTask {
    public final Object launcher;

    public StopWorkTask(Object launcher) {
        this.launcher = launcher;
    }
}
