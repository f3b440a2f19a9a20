/*
 * Tracks per-work timers in two maps keyed by GenerationalId, both guarded by a single lock
 * object. stopTimer removes an id from both maps inside that lock.
 */
package workutil;

import java.util.HashMap;

import workgen.GenerationalId;
import app.install.ActionDispatcher;
import app.launcher.util2.LogManager;

public final class WorkTimer {
    public static final String TAG = LogManager.makeTag("WorkTimer");
    public final HashMap timeouts = new HashMap();
    public final HashMap listeners = new HashMap();
    public final Object lock = new Object();
    public final ActionDispatcher dispatcher;

    public WorkTimer(ActionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void stopTimer(GenerationalId timeoutTask) {
        synchronized (this.lock) {
            // An id with no timeout entry logs nothing and leaves the listeners map untouched.
            TimeoutTask removed = (TimeoutTask) this.timeouts.remove(timeoutTask);
            if (removed != null) {
                LogManager.get().debug(TAG, "Stopping timer for " + timeoutTask);
                this.listeners.remove(timeoutTask);
            }
        }
    }
}
