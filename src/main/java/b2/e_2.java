package b2;

/**
 * A constraint tracker of background work: {@link #a} reads its current state.
 */
public abstract class e_2 {
    public abstract Object a();
}
