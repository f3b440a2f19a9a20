package P7;

/**
 * A network call that reports its outcome to the callback given to {@link #e}.
 */
public interface x_2 {
    /** enqueue. */
    void e(Object callback);
}
