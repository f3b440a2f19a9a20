package z6;

/** Holds the object {@link #x} an animation update refers to. */
public final class c_2 {
    public final Object x;

    public c_2(Object x) {
        this.x = x;
    }
}
