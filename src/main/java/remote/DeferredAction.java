package remote;

import java.util.concurrent.Executor;

/** A server call whose callbacks are run on the given executor. */
public final class DeferredAction {
    public final Executor executor;

    public DeferredAction(Executor executor) {
        this.executor = executor;
    }
}
