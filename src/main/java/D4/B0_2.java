package D4;

/** Reads a consent state from its one-character form. */
public final class B0_2 {
    private B0_2() {
    }

    public static D0_2 e(char c) {
        switch (c) {
            case '+': return D0_2.POLICY;
            case '0': return D0_2.DENIED;
            case '1': return D0_2.GRANTED;
            default: return D0_2.UNINITIALIZED;
        }
    }
}
