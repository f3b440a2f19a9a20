package app.feature;

import app.agenda.AnimHolder;
import transport.event.Priority;

/** The context events are sent in: the backend's name, its extras and the priority. */
public final class EventRecord {
    /** The backend's name. */
    public final String a;
    /** The backend's extras, or null. */
    public final byte[] b;
    public final Priority c;

    public EventRecord(String backendName, byte[] extras, Priority priority) {
        if (backendName == null) throw new NullPointerException("Null backendName");
        if (priority == null) throw new NullPointerException("Null priority");
        this.a = backendName;
        this.b = extras;
        this.c = priority;
    }

    /** A builder: its backendName and extras are set, then {@link #build} makes the record. */
    public static AnimHolder builder() {
        return new AnimHolder(null, null, null);
    }

    /** The builder's record at the default priority. */
    public static EventRecord build(AnimHolder builder) {
        return new EventRecord(builder.backendName, builder.extras, Priority.DEFAULT);
    }

    /** The same context at the given priority. */
    public EventRecord withPriority(Priority priority) {
        return new EventRecord(a, b, priority);
    }
}
