package D4;

/** An analytics setting with its default (V: how long a stored deep link counts, ms); I reads it. */
public class w_2 {
    public static final w_2 V = new w_2(1800000L);
    public final long defaultValue;

    public w_2(long defaultValue) {
        this.defaultValue = defaultValue;
    }

    public long I(String packageName, w_2 setting) {
        return setting.defaultValue;
    }
}
