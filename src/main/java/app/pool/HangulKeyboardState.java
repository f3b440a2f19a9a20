package app.pool;

/**
 * A pool of reusable instances.
 */
public interface HangulKeyboardState {

    /** A pooled instance, or null when the pool is empty. */
    Object acquire();

    /** Returns the instance to the pool; false when the pool is full. */
    boolean release(Object instance);
}
