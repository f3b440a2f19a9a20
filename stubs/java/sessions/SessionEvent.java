package sessions;

/** Stand-in for Firebase Sessions' event (firebase-sessions is not served): the type of a session event. */
public final class SessionEvent {
    public final String eventType;

    public SessionEvent(String eventType) {
        this.eventType = eventType;
    }
}
