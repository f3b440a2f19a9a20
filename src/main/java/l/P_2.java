package l;

/**
 * Receives the result of a finished task ({@link #k}) and supplies a new value ({@link #m}).
 */
public interface P_2 {
    void k(Object result);

    Object m();
}
