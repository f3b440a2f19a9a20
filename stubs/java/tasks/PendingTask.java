package tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play Core's Task (Play Core is not on this machine): a finished task that holds
 * either a result or the exception it failed with, and hands it to the listeners added.
 */
public final class PendingTask {
    /** Called with the result of a task that succeeded. */
    public interface SuccessListener {
        void onSuccess(Object result);
    }

    /** Called with the exception of a task that failed. */
    public interface FailureListener {
        void onFailure(Exception exception);
    }

    public final Object result;
    public final Exception exception;

    public PendingTask(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public PendingTask addOnSuccessListener(Executor executor, SuccessListener listener) {
        if (exception == null) {
            executor.execute(() -> listener.onSuccess(result));
        }
        return this;
    }

    public PendingTask addOnFailureListener(Executor executor, FailureListener listener) {
        if (exception != null) {
            executor.execute(() -> listener.onFailure(exception));
        }
        return this;
    }
}
