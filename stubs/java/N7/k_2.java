package N7;

/** Stand-in for okio's byte string as the merged library code in the files reads it (the served library keeps these members private): an immutable run of bytes. */
public final class k_2 {

    private final byte[] bytes;

    public k_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /** The number of bytes. */
    public int a() {
        return bytes.length;
    }

    /** The byte at the index. */
    public byte d(int index) {
        return bytes[index];
    }
}
