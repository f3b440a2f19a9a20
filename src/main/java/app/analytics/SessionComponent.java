package app.analytics;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * The analytics session component: its core (an AnalyticsCore), its stored session state, its log and the event
 * logger it reports session starts to.
 */
public class SessionComponent {
    /** A log level. */
    public static final class LogLevel {
        public void log(String message) {
            Log.d("FA", message);
        }

        public void logWithValue(Object value, String message) {
            Log.d("FA", message + ": " + value);
        }
    }

    /** The log of the component; only debug messages are written. */
    public static final class Logger {
        public final LogLevel debug = new LogLevel();
    }

    /** Where session events and user properties go. */
    public interface EventLogger {
        void setUserProperty(long time, Object value, String origin, String name);

        void logEvent(long time, Bundle params, String origin, String name);
    }

    public Object core;
    public EventLogger eventLogger;
    private final SessionStore sessionStore = new SessionStore();
    private final Logger logger = new Logger();

    /** Throws when called on the main thread. */
    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** Throws when the component has no core yet. */
    public void checkInitialized() {
        if (core == null) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public SessionStore getSessionStore() {
        return sessionStore;
    }

    public Logger getLogger() {
        return logger;
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }
}
