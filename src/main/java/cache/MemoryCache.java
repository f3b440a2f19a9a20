/*
 * Access-ordered map that drops its least recently used entry once a put pushes the size past
 * maxSize.
 */
package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** A least-recently-used map of at most maxSize entries. */
public class MemoryCache extends LinkedHashMap<Object, Object> {
    public final int maxSize;

    public MemoryCache(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        // With maxSize 2: put a, put b, get a, then put c evicts b.
        return size() > maxSize;
    }
}
