package A7;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

/** Stand-in for OkHttp's body reader as the merged library code in the files reads it (the served library keeps these members private): reads a body's source in the given charset. */
public final class D_2 extends Reader {
    private final Reader delegate;

    public D_2(N7.j_2 source, Charset charset) {
        this.delegate = new InputStreamReader(source.a(), charset);
    }

    @Override
    public int read(char[] buffer, int offset, int length) throws IOException {
        return delegate.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }
}
