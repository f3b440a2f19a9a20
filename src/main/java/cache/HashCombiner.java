package cache;

/** Hex digits, and the shared buffer a SHA-256 digest (32 bytes) is written into as hex. */
public final class HashCombiner {
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();
    public static final char[] hexBuffer = new char[64];

    private HashCombiner() {
    }
}
