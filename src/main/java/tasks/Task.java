package tasks;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * The result of asynchronous work, set once: a value (p), an error, or cancellation. k() tells
 * success, i() gives the value and h() the error; listeners run on their executor when it ends.
 */
public class Task {
    /** Told when the task completes. */
    public interface Listener {
        void onComplete(Task task);
    }

    private final Object lock = new Object();
    private final ArrayList<Object[]> listeners = new ArrayList<>();
    private boolean complete;
    public boolean cancelled;
    private Object result;
    private Exception exception;

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    /** True when the task completed with a value. */
    public boolean k() {
        synchronized (lock) {
            return complete && !cancelled && exception == null;
        }
    }

    public Object i() {
        return getResult();
    }

    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception h() {
        return getException();
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** Completes the task with the value; false when it had already completed. */
    public boolean p(Object value) {
        return finish(value, null, false);
    }

    public boolean trySetException(Exception error) {
        return finish(null, error, false);
    }

    public boolean cancel() {
        return finish(null, null, true);
    }

    public Task addOnCompleteListener(Executor executor, Listener listener) {
        boolean runNow;
        synchronized (lock) {
            runNow = complete;
            if (!runNow) {
                listeners.add(new Object[]{executor, listener});
            }
        }
        if (runNow) {
            executor.execute(() -> listener.onComplete(this));
        }
        return this;
    }

    private boolean finish(Object value, Exception error, boolean cancel) {
        ArrayList<Object[]> waiting;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            cancelled = cancel;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object[] entry : waiting) {
            Listener listener = (Listener) entry[1];
            ((Executor) entry[0]).execute(() -> listener.onComplete(this));
        }
        return true;
    }
}
