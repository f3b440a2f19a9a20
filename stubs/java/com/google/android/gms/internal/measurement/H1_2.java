package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a small Play services holder (that library is not served): it keeps the one or two objects it is
 * made with, {@link #w} and {@link #x}.
 */
public class H1_2 {

    public final Object w;

    public final Object x;

    public H1_2(Object w) {
        this(w, null);
    }

    public H1_2(Object w, Object x) {
        this.w = w;
        this.x = x;
    }
}
