package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the measurement library's value sink (Google's backend service: not rebuilt here): takes a value
 * and returns the store that kept it.
 */
public interface B_2 {
    Object a(n_2 value);
}
