package D7;

/** Initial values: i is the empty one. */
public final class d {
    public static final Object i = new Object();

    private d() {
    }
}
