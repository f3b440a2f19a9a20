package h5;

/** The colour cycle of an indeterminate indicator: its spec {@link #A}, the colour index {@link #B}, and whether it moved. */
public final class r_2 {
    public final Spec A;
    public int B;
    public boolean C;

    public r_2(Spec spec) {
        this.A = spec;
    }

    /** The indicator's colours. */
    public static final class Spec {
        public int[] c;
    }
}
