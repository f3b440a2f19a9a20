package com.google.android.gms.internal.measurement;

/** Stand-in for the argument checks of Play services measurement's script interpreter (Google's backend service: not rebuilt here). */
public final class P_2 {
    private P_2() {
    }

    /** Throws when the scope is missing. */
    public static void i(Object scope) {
        if (scope == null) {
            throw new NullPointerException("scope");
        }
    }
}
