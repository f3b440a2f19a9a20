package z6;

/** A library name and its version, as reported to Firebase. */
public final class a_2 {
    public final String a;
    public final String b;

    public a_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
