package com.google.android.gms.internal.measurement;

/** Stand-in for the control value (return, break, continue) of Play services measurement's script interpreter. */
public final class h_2 implements n_2 {
    public final String kind;
    public final n_2 value;

    public h_2(String kind, n_2 value) {
        this.kind = kind;
        this.value = value;
    }
}
