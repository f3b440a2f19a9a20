package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Character sets of text payloads. */
public final class Encodings {
    public static final Charset TEXT_CHARSET = StandardCharsets.UTF_8;

    private Encodings() {
    }
}
