package N7;

import java.io.InputStream;

/** Stand-in for okio's buffered source (okio is not served): the bytes of a response body as a stream. */
public interface j_2 {
    InputStream a();
}
