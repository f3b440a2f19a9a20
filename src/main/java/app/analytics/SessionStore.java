package app.analytics;

/**
 * The stored state of the analytics session: the last activity time, whether a session is waiting to start, the
 * session id and the install referrer. A session expires after 30 minutes without activity.
 */
public final class SessionStore {
    /** A stored long. */
    public static final class LongValue {
        private long value;

        public long getLong() {
            return value;
        }

        public void setLong(long value) {
            this.value = value;
        }
    }

    /** A stored flag. */
    public static final class BooleanValue {
        private boolean value;

        public boolean getBoolean() {
            return value;
        }

        public void setBoolean(boolean value) {
            this.value = value;
        }
    }

    /** A stored string, empty until set. */
    public static final class StringValue {
        private String value = "";

        public String getString() {
            return value;
        }

        public void setString(String value) {
            this.value = value;
        }
    }

    public static final long SESSION_TIMEOUT_MS = 30L * 60L * 1000L;

    public final LongValue lastActiveTime = new LongValue();
    public final BooleanValue pendingSession = new BooleanValue();
    public final LongValue sessionId = new LongValue();
    public final StringValue referrer = new StringValue();

    /** True when more than the timeout has passed between the last activity and time. */
    public boolean isSessionExpired(long time) {
        return time - lastActiveTime.getLong() > SESSION_TIMEOUT_MS;
    }
}
