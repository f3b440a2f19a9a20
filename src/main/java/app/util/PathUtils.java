package app.util;

/** Helpers for int-coded enum values and path/label building. */
public final class PathUtils {

    private PathUtils() {
    }

    /** The ordinal of an int-coded enum value: the code itself. */
    public static int ordinal(int value) {
        return value;
    }

    public static int ordinalOf(int value) {
        return ordinal(value);
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }
}
