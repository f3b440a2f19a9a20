package com.google.android.gms.internal.measurement;

/** Stand-in for Play services measurement's flag-reader warm-up (Google's backend service: not rebuilt here); nothing to warm up here. */
public final class b4_2 {
    private b4_2() {
    }

    public static void a() {
    }
}
