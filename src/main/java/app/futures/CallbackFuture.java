/*
 * A Future over an internal PendingFuture, to which every Future and listener method forwards
 * unchanged. The completer field is only stored here and never read. Results, failures and
 * cancellation all come from the delegate: listeners run and get() returns once it resolves.
 */
package app.futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The future handed out for a completer: the completer resolves its delegate, which this future reads. */
public class CallbackFuture implements I5.c_2<Object> {

    public final FutureCompleter completer;
    /**
     * Created with the object, so every forwarding call has a target from construction on;
     * cancelling through this wrapper cancels this same delegate.
     */
    public final PendingFuture delegate = new PendingFuture();

    public CallbackFuture(FutureCompleter completer) {
        this.completer = completer;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
