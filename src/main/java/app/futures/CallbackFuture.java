package app.futures;

/** The future handed out for a completer: the completer resolves its delegate. */
public class CallbackFuture {

    public final FutureCompleter completer;
    public final PendingFuture delegate = new PendingFuture();

    public CallbackFuture(FutureCompleter completer) {
        this.completer = completer;
    }
}
