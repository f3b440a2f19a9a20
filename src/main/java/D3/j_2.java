package D3;

import java.io.IOException;

/** Thrown when a header reader reaches the end of its stream. */
public final class j_2 extends IOException {
    public j_2() {
        super("Unexpectedly reached end of a file");
    }
}
