/*
 * Wraps a pool task so that anything it throws goes to the factory's priority handler instead of
 * propagating out of run; the catch takes Throwable, so Errors are handed over as well as
 * exceptions.
 */
package app.tasks;

import app.executor.NamedThreadFactory;

/** Runs a pool task, handing anything it throws to the factory's error policy. */
public final class PriorityRunnable implements Runnable {
    public final NamedThreadFactory factory;
    public final Runnable task;
    public final int kind;
    public final boolean strict;

    public PriorityRunnable(NamedThreadFactory factory, Runnable task, int kind, boolean strict) {
        this.factory = factory;
        this.task = task;
        this.kind = kind;
        this.strict = strict;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable error) {
            factory.priority.handle(error);
        }
    }
}
