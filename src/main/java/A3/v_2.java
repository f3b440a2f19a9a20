package A3;

/** A factory of a {@link u_2} model loader, given the {@link A_2} that builds the loaders it wraps. */
public interface v_2 {

    u_2 s(A_2 factory);
}
