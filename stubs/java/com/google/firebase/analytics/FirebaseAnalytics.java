package com.google.firebase.analytics;

import com.google.android.gms.internal.measurement.h0_2;

/**
 * Stand-in for Firebase Analytics (Google's backend service: not rebuilt here): {@link #a} is the measurement client
 * core its calls go to.
 */
public final class FirebaseAnalytics {

    public final h0_2 a;

    public FirebaseAnalytics(h0_2 measurement) {
        a = measurement;
    }
}
