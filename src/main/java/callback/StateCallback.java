package callback;

import com.google.common.util.concurrent.ListenableFuture;

import workutil.WorkForegroundRunnable;

/**
 * Runs once the foreground request of expedited work (kind 20) has completed: the work's own result
 * completes with the request's outcome.
 */
public final class StateCallback implements Runnable {
    public final WorkForegroundRunnable owner;
    public final ListenableFuture request;
    public final int kind;
    public final boolean cancelled;

    public StateCallback(WorkForegroundRunnable owner, ListenableFuture request, int kind, boolean cancelled) {
        this.owner = owner;
        this.request = request;
        this.kind = kind;
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        try {
            Object foregroundInfo = request.get();
            if (foregroundInfo == null) throw new IllegalStateException("Worker was marked important but did not provide ForegroundInfo");
            owner.result.set(foregroundInfo);
        } catch (Throwable error) {
            owner.result.setException(error);
        }
    }
}
