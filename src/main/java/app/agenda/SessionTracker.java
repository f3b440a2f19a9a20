package app.agenda;

import java.util.LinkedHashSet;

/**
 * Shared session registry; the count is read under the set's lock.
 */
public abstract class SessionTracker {

    public static final LinkedHashSet<Object> sessions = new LinkedHashSet<>();
    /**
     * Not volatile; writes are visible to getCount only if writers also synchronize on sessions.
     */
    public static int count = 0;

    public static int getCount() {
        synchronized (sessions) {
            return count;
        }
    }
}
