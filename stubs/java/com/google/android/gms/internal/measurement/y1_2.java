package com.google.android.gms.internal.measurement;

import android.net.Uri;

/** Stand-in holding the Gservices content URI (Google's backend service: not rebuilt here). */
public final class y1_2 {
    public static final Uri a = Uri.parse("content://com.google.android.gsf.gservices");

    private y1_2() {
    }
}
