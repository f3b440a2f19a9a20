package G0;

/** Selects, by its kind {@link #w}, which value a library-version component reads. */
public final class b_2 {
    public final int w;

    public b_2(int w) {
        this.w = w;
    }
}
