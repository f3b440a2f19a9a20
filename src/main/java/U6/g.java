package U6;

/** Kotlin's lazy { } under the obfuscated name the keyboard code uses: a() builds once, then returns the same value. */
public final class g {
    private h7.a_2 initializer;
    private Object value;

    public g(h7.a_2 initializer) {
        this.initializer = initializer;
    }

    public synchronized Object a() {
        if (initializer != null) {
            value = initializer.c();
            initializer = null;
        }
        return value;
    }
}
