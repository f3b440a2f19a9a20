package com.google.android.gms.internal.measurement;

import gservices.GservicesState;

/** Stand-in holding the process-wide Gservices cache (Google's backend service: not rebuilt here). */
public final class z1_2 {
    public static final GservicesState a = new GservicesState();

    private z1_2() {
    }
}
