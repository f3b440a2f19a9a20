package network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import app.pin.ui.DispatchRunnable;

/**
 * The current network type (0 unknown, 1 offline, 5 4G, 10 5G NSA, …), as the connectivity
 * receiver reports it. Each listener is told every change, on the main thread.
 */
public final class NetworkStateMonitor {
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int networkType;

    public synchronized int getState() {
        return networkType;
    }

    public void addListener(Object listener) {
        listeners.add(listener);
        mainHandler.post(new DispatchRunnable(this, 19, listener));
    }

    public static void updateType(NetworkStateMonitor monitor, int type) {
        synchronized (monitor) {
            if (monitor.networkType == type) {
                return;
            }
            monitor.networkType = type;
        }
        for (Object listener : monitor.listeners) {
            monitor.mainHandler.post(new DispatchRunnable(monitor, 19, listener));
        }
    }
}
