/*
 * Keeps entries in an access-ordered LinkedHashMap beside a running size total; put adds, then
 * trimToSize evicts from the least recently used end until the total fits maxSize, calling
 * onItemEvicted for each. Subclasses override sizeOf and onItemEvicted. clearMemory is
 * unsynchronized but delegates to the synchronized trimToSize.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A least-recently-used cache bounded by the total size of its entries (sizeOf, 1 each by
 * default). Entries pushed out are reported to onItemEvicted.
 */
public class SizedLruCache {
    /**
     * The true access-order flag makes get and put move a key to the end, so iteration starts at
     * the least recently used entry.
     */
    private final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>(100, 0.75f, true);
    private final long initialMaxSize;
    private long maxSize;
    private long currentSize;

    public SizedLruCache(long maxSize) {
        this.initialMaxSize = maxSize;
        this.maxSize = maxSize;
    }

    public int sizeOf(Object value) {
        return 1;
    }

    public void onItemEvicted(Object key, Object value) {
    }

    public synchronized long getMaxSize() {
        return maxSize;
    }

    public synchronized long getCurrentSize() {
        return currentSize;
    }

    /**
     * Scales from the constructor's size, not the current one: 100 with 0.5 gives 50, then 2 gives
     * 200; shrinking trims at once.
     */
    public synchronized void setSizeMultiplier(float multiplier) {
        maxSize = Math.round(initialMaxSize * multiplier);
        trimToSize(maxSize);
    }

    public synchronized Object get(Object key) {
        return entries.get(key);
    }

    /** Stores the value and returns the one it replaced; a value larger than the cache is refused. */
    public synchronized Object put(Object key, Object value) {
        int size = sizeOf(value);
        // Refusal keeps any existing entry under the key and reports the new value as evicted;
        // with maxSize 1 and the default size of 1, every put is refused.
        if (size >= maxSize) {
            onItemEvicted(key, value);
            return null;
        }
        currentSize += size;
        Object old = entries.put(key, value);
        // The total first gained the new size and now drops the old one; onItemEvicted fires only
        // when a different value was replaced.
        if (old != null) {
            currentSize -= sizeOf(old);
            if (!old.equals(value)) {
                onItemEvicted(key, old);
            }
        }
        trimToSize(maxSize);
        return old;
    }

    /**
     * Removal does not call onItemEvicted.
     */
    public synchronized Object remove(Object key) {
        Object value = entries.remove(key);
        if (value != null) {
            currentSize -= sizeOf(value);
        }
        return value;
    }

    public void clearMemory() {
        trimToSize(0);
    }

    public synchronized void trimToSize(long size) {
        Iterator<Map.Entry<Object, Object>> iterator = entries.entrySet().iterator();
        while (currentSize > size && iterator.hasNext()) {
            Map.Entry<Object, Object> last = iterator.next();
            Object value = last.getValue();
            currentSize -= sizeOf(value);
            iterator.remove();
            onItemEvicted(last.getKey(), value);
        }
    }
}
