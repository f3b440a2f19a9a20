package timing;

/** A time span in milliseconds. */
public final class Interval {
    public final long millis;

    public Interval(long millis) {
        this.millis = millis;
    }
}
