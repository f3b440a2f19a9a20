package sessions;

/** Stand-in for Firebase Sessions' event (Google's backend service: not rebuilt here): the type of a session event. */
public final class SessionEvent {
    public final String eventType;

    public SessionEvent(String eventType) {
        this.eventType = eventType;
    }
}
