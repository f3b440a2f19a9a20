package app.pooled;

/**
 * An instance kept in an {@code app.pool.ObjectPool}.
 */
public interface PooledItem {
}
