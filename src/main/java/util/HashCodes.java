package util;

/**
 * One step of a data-class hash: adds the value's hash (0 for null) and multiplies.
 */
public final class HashCodes {
    private HashCodes() {
    }

    public static int combine(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
