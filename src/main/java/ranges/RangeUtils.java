package ranges;

/**
 * Clamping of values to a range.
 */
public final class RangeUtils {

    private RangeUtils() {}

    /** value limited to [min, max]; min wins when the range is empty. */
    public static float coerceIn(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
