package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import events.EventObserver;

/** Stand-in for Play services measurement's event-listener proxy (Google's backend service: not rebuilt here): hands events to the observer. */
public final class f0_2 {
    public final EventObserver observer;

    public f0_2(EventObserver observer) {
        this.observer = observer;
    }

    public void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        observer.onEvent(origin, name, params, timestampMillis);
    }
}
