package app.launcher.tasks;

import exec.EventExecutor;
import scheduling.EventScheduler;

/**
 * Makes sure every transport context with stored events has an upload scheduled (datatransport's
 * WorkInitializer): its executor, event store and work scheduler.
 */
public final class LogUploader {
    public final EventExecutor executor;
    /** The event store. */
    public final Object b;
    public final EventScheduler.WorkScheduler c;

    public LogUploader(EventExecutor executor, Object eventStore, EventScheduler.WorkScheduler workScheduler) {
        this.executor = executor;
        this.b = eventStore;
        this.c = workScheduler;
    }
}
