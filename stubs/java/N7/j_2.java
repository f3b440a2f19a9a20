package N7;

import java.io.InputStream;

/** Stand-in for okio's buffered source as the merged library code in the files reads it (the served library keeps these members private): the bytes of a response body as a stream. */
public interface j_2 {
    InputStream a();
}
