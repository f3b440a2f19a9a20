package callbacks;

/** Completes a future from a callback (androidx concurrent-futures' CallbackToFutureAdapter.Completer). */
public final class Completer {
    public Object future;
}
