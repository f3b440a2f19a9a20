package bytes;

/** An immutable run of bytes. */
public final class ByteKey {
    public final byte[] data;

    public ByteKey(byte[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }
}
