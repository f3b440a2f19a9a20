package app.pool;

import androidx.core.util.Pools;

/** A thread-safe pool of reusable instances, holding at most the given number. */
public final class ObjectPool extends Pools.SynchronizedPool<Object> {

    public ObjectPool(int maxSize) {
        super(maxSize);
    }
}
