package com.google.android.gms.internal.measurement;

import gservices.GservicesState;

/** Stand-in holding the process-wide Gservices cache (Play services is not served). */
public final class z1_2 {
    public static final GservicesState a = new GservicesState();

    private z1_2() {
    }
}
