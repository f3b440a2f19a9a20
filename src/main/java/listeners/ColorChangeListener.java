/*
 * Connects a callback-style task to a Kotlin coroutine: on completion the suspended continuation
 * is resumed with a failure, cancelled, or resumed with the task's result.
 */
package listeners;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuationImpl;

import tasks.Task;

/** Resumes a suspended caller with the task's outcome: its error, its cancellation or its result. */
public final class ColorChangeListener implements Task.Listener {
    public final CancellableContinuationImpl continuation;

    public ColorChangeListener(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onComplete(Task task) {
        Exception error = task.getException();
        // The error is checked before cancellation, so a task with both reports the failure.
        if (error != null) {
            continuation.resumeWith(ResultKt.createFailure(error));
        } else if (task.cancelled) {
            continuation.cancel(null);
        } else {
            continuation.resumeWith(task.getResult());
        }
    }
}
