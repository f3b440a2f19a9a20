package P3;

import androidx.collection.ArrayMap;

/** An {@link ArrayMap} read by index: {@link #f} the key, {@link #j} the value. */
public class c_2<K, V> extends ArrayMap<K, V> {

    public c_2(int capacity) {
        super(capacity);
    }

    public K f(int index) {
        return keyAt(index);
    }

    public V j(int index) {
        return valueAt(index);
    }
}
