package ui;

import android.content.Context;

import java.util.ArrayList;

import app.prime.flow.AppSettings;

/**
 * The Prime entitlement as the purchase screen sees it: entitled mirrors AppSettings' recorded
 * purchase each time the state is fetched; listeners are those waiting for a purchase.
 */
public final class WorldSpaceSharedState {
    private static WorldSpaceSharedState instance;

    public final ArrayList<Object> listeners = new ArrayList<>();
    public boolean entitled;

    public static synchronized WorldSpaceSharedState getInstance(Context context) {
        if (instance == null) {
            instance = new WorldSpaceSharedState();
        }
        instance.entitled = AppSettings.getInstance(context).isPremium();
        return instance;
    }

    public synchronized void addListener(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
