package app.futures;

import androidx.concurrent.futures.AbstractResolvableFuture;

/** A future that its owner completes by hand. */
public class PendingFuture extends AbstractResolvableFuture<Object> {

    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
