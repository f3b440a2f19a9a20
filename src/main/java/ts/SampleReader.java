package ts;

/** Hands out track ids: advance() moves to the next id, value and formatId give it. */
public final class SampleReader {
    public int value = -1;
    public String formatId;

    public void advance() {
        value = value < 0 ? 0 : value + 1;
        formatId = String.valueOf(value);
    }

    /** Checks that advance() has run. */
    public void prepare() {
        if (value < 0) throw new IllegalStateException("advance() must be called first");
    }
}
