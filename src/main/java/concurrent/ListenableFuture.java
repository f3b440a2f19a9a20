package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A future that runs listeners on completion (Guava's ListenableFuture). */
public interface ListenableFuture extends Future {
    void addListener(Runnable listener, Executor executor);
}
