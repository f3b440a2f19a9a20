package app.support;

/** A crash report event's log, as {@link ContentEncoder} encodes it. */
public abstract class EventLog {
}
