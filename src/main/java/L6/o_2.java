package L6;

/**
 * Marks the holders a store hands its callbacks to.
 */
public interface o_2 {
}
