package app.dispatch2;

/** An error of the remote configuration's realtime connection: the message tells which step failed. */
public final class IconBindCallback extends Exception {
    public IconBindCallback(String message, Throwable cause) {
        super(message, cause);
    }
}
