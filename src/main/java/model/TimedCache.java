package model;

import android.util.LruCache;

/** A small size-bounded cache of models by key. */
public final class TimedCache {
    private final LruCache<Object, Object> cache;

    public TimedCache(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    public Object get(Object key) {
        return cache.get(key);
    }

    public void put(Object key, Object value) {
        cache.put(key, value);
    }
}
