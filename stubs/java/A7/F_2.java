package A7;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for OkHttp's response body as the merged library code in the files reads it (the served library keeps these members private): its source ({@link #e}), its media type ({@link #c}) and
 * the character reader cached on it ({@link #w}).
 */
public abstract class F_2 implements Closeable {
    public D_2 w;

    public abstract N7.j_2 e();

    public abstract s_2 c();

    @Override
    public void close() throws IOException {
        e().a().close();
    }
}
