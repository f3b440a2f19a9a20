package s0;

import android.util.SparseBooleanArray;

/** A set of int flags, as the keys of the array it is built from. */
public final class n_2 {
    public final SparseBooleanArray flags;

    public n_2(SparseBooleanArray flags) {
        this.flags = flags;
    }
}
