package H4;

import java.util.concurrent.Executor;

import tasks.Task;

/**
 * Stand-in for Play services' task (Google's backend service: not rebuilt here): the program's {@link Task} under the name the task
 * callbacks use, with completion listeners ({@link #b}) and continuations ({@link #f}).
 */
public class q_2 extends Task {

    /** Calls the listener once the task is complete (at once if it already is). */
    public q_2 b(d listener) {
        addOnCompleteListener(Runnable::run, task -> listener.u(this));
        return this;
    }

    /** A task completed, on the executor, with the continuation's result for this task. */
    public q_2 f(Executor executor, a_2 continuation) {
        q_2 next = new q_2();
        addOnCompleteListener(executor, task -> {
            try {
                next.p(continuation.m(this));
            } catch (Exception e) {
                next.trySetException(e);
            }
        });
        return next;
    }
}
