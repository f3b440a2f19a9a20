package app.opus.launcher;

import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Collects player events and hands each one, with the time it happened, to its listeners;
 * released listeners get nothing more.
 */
public final class OnboardingStep {
    /** Receives the events sent. */
    public interface EventListener {
        void onEvent(Object eventTime, int eventId, Object event);
    }

    /** The registered listeners. */
    public static final class Listeners {
        public final CopyOnWriteArraySet<EventListener> all = new CopyOnWriteArraySet<>();
        public boolean released;

        public void release() {
            released = true;
            all.clear();
        }
    }

    public final Listeners listeners = new Listeners();

    /** The time of an event sent now: the elapsed realtime in ms. */
    public Object currentSnapshot() {
        return SystemClock.elapsedRealtime();
    }

    public void sendEvent(Object eventTime, int eventId, Object event) {
        if (listeners.released) {
            return;
        }
        for (EventListener listener : listeners.all) {
            listener.onEvent(eventTime, eventId, event);
        }
    }
}
