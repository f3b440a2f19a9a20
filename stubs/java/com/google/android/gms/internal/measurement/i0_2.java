package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Log;

/** Stand-in for a task of Play services measurement's client core (Google's backend service: not rebuilt here); kind 3 registers an event listener. */
public final class i0_2 implements Runnable {
    public final h0_2 measurement;
    public final Object listener;
    public final int kind;

    public i0_2(h0_2 measurement, Object listener, int kind) {
        this.measurement = measurement;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (measurement.h == null) {
            return;
        }
        try {
            measurement.h.registerOnMeasurementEventListener(listener);
        } catch (RemoteException e) {
            Log.w(measurement.a, "Failed to register event listener.", e);
        }
    }
}
