/*
 * Wraps a LocalBroadcastManager in a lazily created process-wide instance built from the
 * application context, so it never keeps an activity alive. Each short method name forwards to its
 * longer twin, so both spellings behave identically, and intents sent here reach only receivers
 * registered with the same manager.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The in-process broadcast bus for the launcher's own {@code opus.ACTION_*} intents.
 */
public final class BroadcastHelper {

    public static BroadcastHelper instance;

    public final LocalBroadcastManager manager;

    public BroadcastHelper(Context context) {
        this.manager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Synchronized so two threads at first use cannot create two instances; later calls return the
     * same one whatever context they pass.
     */
    public static synchronized BroadcastHelper getInstance(Context context) {
        if (instance == null) instance = new BroadcastHelper(context.getApplicationContext());
        return instance;
    }

    public static BroadcastHelper get(Context context) {
        return getInstance(context);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        register(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    /**
     * Returns whether any receiver matched; delivery itself happens later on the main thread.
     */
    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public boolean send(Intent intent) {
        return sendBroadcast(intent);
    }
}
