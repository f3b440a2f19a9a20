package N7;

import java.io.ByteArrayOutputStream;

/** Stand-in for okio's buffer as the merged library code in the files reads it (the served library keeps these members private): bytes written in order; {@link #x} is their count. */
public final class h_2 {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /** The number of bytes written. */
    public long x;

    /** Writes the int in four bytes, most significant first. */
    public void Q(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            bytes.write(value >>> shift);
        }
        x += 4;
    }

    /** Moves all bytes of the other buffer to the end of this one. */
    public void M(h_2 other) {
        byte[] moved = other.bytes.toByteArray();
        bytes.write(moved, 0, moved.length);
        x += other.x;
        other.bytes.reset();
        other.x = 0;
    }
}
