package concurrent;

import androidx.concurrent.futures.AbstractResolvableFuture;

/** A future completed from outside, with a value or an error. */
public final class ResultFuture extends AbstractResolvableFuture<Object> {

    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setFuture(com.google.common.util.concurrent.ListenableFuture<?> future) { return super.setFuture(future); }

    @Override
    public boolean setException(Throwable error) {
        return super.setException(error);
    }
}
