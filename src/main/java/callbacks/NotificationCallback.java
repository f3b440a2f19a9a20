/*
 * Passes a value or an error on to the task it owns: four value entry points make the same call to
 * the task, and two error entry points hand the exception to trySetException.
 */
package callbacks;

import tasks.Task;

/** Completes its task once, with a value or with an error. */
public final class NotificationCallback {
    public final Task task = new Task();

    public void deliver(Object value) {
        task.p(value);
    }

    public void onResult(Object value) {
        task.p(value);
    }

    public void complete(Object value) {
        task.p(value);
    }

    public void c(Object value) {
        task.p(value);
    }

    public void fail(Exception error) {
        task.trySetException(error);
    }

    public void b(Exception error) {
        task.trySetException(error);
    }
}
