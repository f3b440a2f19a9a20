package A3;

/**
 * A host that owns a log ({@link #d}).
 */
public interface i_2 {
    D4.e0_2 d();
}
