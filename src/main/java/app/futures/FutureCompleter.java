package app.futures;

/** Completes a CallbackFuture; tag names what it waits for. */
public class FutureCompleter {

    public Object tag;
    public CallbackFuture future;
    public PendingFuture cancellationFuture;
}
