package app.image;

/** Reads an image's header bytes, big-endian, from the front of its data. */
public interface HeaderReader {
    short readUnsignedByte() throws EndOfStreamException;

    int readUnsignedShort() throws EndOfStreamException;

    /** Skips up to the given count of bytes and returns how many were skipped. */
    long skip(long count);

    /** Reads up to length bytes into the buffer and returns how many were read, -1 when none were. */
    int readBytes(int length, byte[] buffer);
}
