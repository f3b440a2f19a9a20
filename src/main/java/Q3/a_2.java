package Q3;

/**
 * Creates a new instance for a JSON reader ({@link #t}).
 */
public interface a_2 {
    Object t();
}
