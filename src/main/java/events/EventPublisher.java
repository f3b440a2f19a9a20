package events;

import app.values.ValueHolder;

/** Sends a stored transport event at once; transportHolder holds the event's record. */
public final class EventPublisher {
    public ValueHolder transportHolder;
}
