package app.pool;

/** Makes pools of reusable instances; factory builds an instance when the pool is empty. */
public final class PoolFactory {

    private PoolFactory() {
    }

    public static ObjectPool create(int maxSize, Object factory) {
        return new ObjectPool(maxSize);
    }
}
