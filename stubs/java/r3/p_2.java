package r3;

/** Stand-in for an outside request target type (r3, not served). */
public interface p_2 {
}
