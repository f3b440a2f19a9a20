package A3;

/** A component whose {@link #x} holds the {@code n2.d} context holder it was built with. */
public final class H_2 {
    public final Object x;

    public H_2(Object x) {
        this.x = x;
    }
}
