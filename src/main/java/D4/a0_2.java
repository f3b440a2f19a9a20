package D4;

/** A stored time stamp (ms): g reads it, h writes it. */
public class a0_2 {
    public long value;

    public long g() {
        return value;
    }

    public void h(long time) {
        value = time;
    }
}
