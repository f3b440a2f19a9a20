/*
 * Bridges a Kotlin Deferred to a future. As the deferred's completion handler, invoke receives the
 * completion cause and, for kind 1, settles completer.future.delegate with the value, a
 * cancellation or the failure. Other kinds return without touching the future.
 */
package app.bridge;

import java.util.concurrent.CancellationException;

import app.futures.FutureCompleter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Deferred;

/** Completion handler of a Deferred: kind 1 passes its result or failure on to the completer's future. */
public class CompletionForwarder implements Function1<Throwable, Unit> {

    private final FutureCompleter completer;
    private final int kind;
    private final Deferred<?> deferred;

    public CompletionForwarder(FutureCompleter completer, int kind, Deferred<?> deferred) {
        this.completer = completer;
        this.kind = kind;
        this.deferred = deferred;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (kind == 1) {
            if (cause == null) {
                // A null cause means the deferred finished normally, so getCompleted hands back
                // its value at once instead of throwing.
                completer.future.delegate.set(deferred.getCompleted());
            } else if (cause instanceof CancellationException) {
                // cancel(false) cancels the future without asking for interruption.
                completer.future.delegate.cancel(false);
            } else {
                completer.future.delegate.setException(cause);
            }
        }
        return Unit.INSTANCE;
    }
}
