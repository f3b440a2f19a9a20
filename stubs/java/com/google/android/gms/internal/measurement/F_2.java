package com.google.android.gms.internal.measurement;

/** Stand-in for a function name of Play services measurement's script interpreter (Google's backend service: not rebuilt here). */
public final class F_2 {
    public final String name;

    public F_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
