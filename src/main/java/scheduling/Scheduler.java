package scheduling;

import app.feature.EventPayload;
import app.feature.EventRecord;

/** Schedules the upload of stored transport events. */
public interface Scheduler {
    /** Stores the event for its context and schedules its upload; the callback hears how it went. */
    void schedule(EventRecord record, EventPayload event, Object callback);
}
