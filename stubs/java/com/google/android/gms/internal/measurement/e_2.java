package com.google.android.gms.internal.measurement;

import java.util.Iterator;

/** Stand-in for a list value of Play services measurement's script interpreter (Google's backend service: not rebuilt here). */
public interface e_2 extends n_2 {
    /** The indexes of the list's entries, in order. */
    Iterator z();

    /** The entry at {@code index}. */
    n_2 s(int index);
}
