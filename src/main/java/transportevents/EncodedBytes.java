package transportevents;

import transport.event.Encoding;

/** An event payload with its encoding (datatransport's EncodedPayload). */
public final class EncodedBytes {
    public final Encoding a;
    public final byte[] b;

    public EncodedBytes(Encoding encoding, byte[] bytes) {
        this.a = encoding;
        this.b = bytes;
    }
}
