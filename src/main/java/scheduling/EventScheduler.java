package scheduling;

import java.util.logging.Logger;

import app.feature.EventPayload;
import d4.c_2;

/**
 * Schedules stored events for upload (datatransport's DefaultScheduler): its work scheduler, transport backends,
 * event store and store guard.
 */
public final class EventScheduler {
    public static final Logger f = Logger.getLogger("TransportRuntime");

    /** Schedules an upload for a transport context. */
    public interface WorkScheduler {
        void a(Object record, int attempt, boolean force);
    }

    /** Finds the backend registered under a name. */
    public interface BackendRegistry {
        Backend a(String name);
    }

    /** A transport backend; a() adds its own fields to an event before it is stored. */
    public interface Backend {
        EventPayload a(EventPayload event);
    }

    /** Told whether scheduling an event worked; null means it did. */
    public interface ScheduleCallback {
        void e(Exception error);
    }

    public final WorkScheduler a;
    public final BackendRegistry c;
    public final Object d;
    public final c_2 e;

    public EventScheduler(WorkScheduler workScheduler, BackendRegistry backends, Object eventStore, c_2 guard) {
        this.a = workScheduler;
        this.c = backends;
        this.d = eventStore;
        this.e = guard;
    }
}
