/*
 * Holds one row of keys and adds up their weights once, at construction.
 */
package app.dispatch;

import i7.g;
import java.util.Iterator;
import java.util.List;

public final class KeyRow {
    public final List keys;
    public final float totalWeight;

    public KeyRow(List keys) {
        this.keys = keys;
        // Example: weights 1, 1 and 1.5 give 3.5, and an empty list gives 0. Later changes to the
        // list do not update the total.
        float total = 0.0f;
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            total = total + ((Key)iterator.next()).weight;
        }
        this.totalWeight = total;
    }

    /**
     * Only keys are compared, since totalWeight is derived from them.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyRow)) {
            return false;
        }
        KeyRow row = (KeyRow) other;
        if (!g.a(keys, row.keys)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return keys.hashCode();
    }

    public String toString() {
        return "KeyRow(keys=" + keys + ")";
    }
}
