package bytes;

import java.nio.charset.StandardCharsets;

/** The standard Base64 alphabet (RFC 4648), as ASCII bytes. */
public final class Base64Alphabet {
    public static final byte[] MAP =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);

    private Base64Alphabet() {
    }
}
