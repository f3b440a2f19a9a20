package app.image;

import java.io.IOException;

/** Thrown by a {@link HeaderReader} that reaches the end of its data before the bytes asked for. */
public final class EndOfStreamException extends IOException {
    public EndOfStreamException() {
        super("Unexpectedly reached end of a file");
    }
}
