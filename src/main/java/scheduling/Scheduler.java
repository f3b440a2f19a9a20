package scheduling;

/** Schedules the upload of stored transport events. */
public interface Scheduler {
}
