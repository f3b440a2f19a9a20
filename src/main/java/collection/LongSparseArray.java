/*
 * Stores values by long key in parallel arrays. A deleted slot holds SparseMarkers.DELETED and is
 * only removed when size or valueAt runs with garbage set, so the indexes they use count live
 * entries.
 */
package collection;

/** Long-keyed sparse array whose deleted slots are compacted lazily (garbage). */
public final class LongSparseArray {
    public long[] keys = new long[10];
    public Object[] values = new Object[10];
    public int size;
    public boolean garbage;

    /**
     * Moves live entries down in order. For example, [A, DELETED, B] with size 3 becomes [A, B,
     * null] with size 2.
     */
    private void compact() {
        int o = 0;
        for (int i = 0; i < size; i++) {
            if (values[i] != SparseMarkers.DELETED) {
                keys[o] = keys[i];
                values[o] = values[i];
                o++;
            }
        }
        for (int i = o; i < size; i++) values[i] = null;
        size = o;
        garbage = false;
    }

    public int size() {
        if (garbage) compact();
        return size;
    }

    public Object valueAt(int index) {
        if (garbage) compact();
        return values[index];
    }
}
