package streams;

import java.io.FilterInputStream;
import java.io.InputStream;

/** A source of bytes read to its end. */
public final class SourceInputStream extends FilterInputStream {

    public SourceInputStream(InputStream source) {
        super(source);
    }
}
