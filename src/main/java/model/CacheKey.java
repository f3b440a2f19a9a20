package model;

import java.util.ArrayDeque;

/** The key a model is kept under in the timed model cache; spent lookup keys go back to {@link #pool}. */
public final class CacheKey {
    public static final ArrayDeque<CacheKey> pool = new ArrayDeque<>();

    public Object model;

    /** A key for the model, reusing a pooled key when there is one. */
    public static CacheKey of(Object model) {
        CacheKey key;
        synchronized (pool) {
            key = pool.poll();
        }
        if (key == null) {
            key = new CacheKey();
        }
        key.model = model;
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKey && model.equals(((CacheKey) o).model);
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }
}
