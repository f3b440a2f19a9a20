package w3;

/**
 * A value built from its two parts, a source ({@link #a}) and a signature ({@link #b}).
 */
public final class h_2 {
    public final j4.h_2 a;
    public final r2.s_2 b;

    public h_2(j4.h_2 a, r2.s_2 b) {
        this.a = a;
        this.b = b;
    }
}
