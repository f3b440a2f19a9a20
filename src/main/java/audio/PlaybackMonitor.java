package audio;

/** Watches a playback session: how long it has played since the last pause check, and its player. */
public final class PlaybackMonitor {
    /** The session being watched; its player is paused after a long uninterrupted play. */
    public static final class Session {
        public Object player;
    }

    public final Session session = new Session();
    public long elapsed;
}
