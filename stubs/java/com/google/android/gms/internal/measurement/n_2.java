package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a value of Play services measurement's script interpreter (Google's backend service: not rebuilt here).
 * l_3 is the "undefined" value.
 */
public interface n_2 {
    n_2 l_3 = new n_2() {
        @Override
        public String toString() {
            return "undefined";
        }
    };
}
