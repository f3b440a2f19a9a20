package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Play services measurement's client core (Google's backend service: not rebuilt here): it runs its tasks one at a
 * time off the main thread and keeps the user properties and event listeners given to it. There is no
 * measurement service ({@link #h} stays null), so nothing is sent anywhere.
 */
public class h0_2 {

    /** The measurement service. */
    public interface Service {
        void registerOnMeasurementEventListener(Object listener) throws RemoteException;
    }

    /** Log tag. */
    public final String a = "FA";

    /** Registered event listeners, as (observer, listener) pairs. */
    public final List<Pair> e = new ArrayList<>();

    /** The measurement service; null, as there is none. */
    public Service h;

    /** User properties set so far, by name. */
    public final Map<String, Object> userProperties = new HashMap<>();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Runs the task on the measurement thread. */
    public void e(Runnable task) {
        executor.execute(task);
    }
}
