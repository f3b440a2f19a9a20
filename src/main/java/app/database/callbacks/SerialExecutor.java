/*
 * Runs submitted tasks strictly one at a time on a delegate executor. execute adds each task to
 * the tasks queue under lock, wrapped together with a reference to this executor. It calls
 * scheduleNext only when active is null, so at most one queued task has been handed to the
 * delegate and not yet replaced. scheduleNext polls the head of the queue, records it as active
 * and passes it to the delegate; on an empty queue active becomes null, so the next execute starts
 * the chain again. The mode chosen at construction picks the wrapper type and whether scheduleNext
 * takes the lock itself.
 */
package app.database.callbacks;

import app.layout.motion.TaskRunnable;


import app.onboarding.DispatchRunnable;

import app.scheduling.Scheduler;

import i7.g;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Runs submitted tasks one after another on the delegate executor.
public final class SerialExecutor implements Executor {
    /**
     * Receives each wrapped task in turn; in mode 2 it holds a Scheduler, which scheduleNext casts
     * back before calling execute.
     */
    public final Executor delegate;
    /**
     * Null means no task is running; execute calls scheduleNext only in that state, otherwise the task
     * just waits in the queue.
     */
    public Runnable active;
    /**
     * Guards tasks and active; every execute path holds it while adding to the queue and testing
     * active.
     */
    public final Object lock;
    /**
     * FIFO of wrapped tasks still waiting; poll returns null once it is empty, and that null
     * becomes the new active.
     */
    public final ArrayDeque tasks;
    /**
     * Fixed at construction: 0 or 1 from the Executor constructor, 2 from the Scheduler
     * constructor.
     */
    public final int mode;

    /**
     * mode picks how tasks are wrapped and how scheduleNext locks; 0 and 1 come from this constructor,
     * 2 from the Scheduler one.
     */
    public SerialExecutor(final Executor delegate, final int mode) {
        this.mode = mode;
        // Modes 1 and 0 store the same state; only the default branch first passes the delegate to
        // g.e with the label "executor".
        switch (mode) {
            case 1:
                this.delegate = delegate;
                this.tasks = new ArrayDeque();
                this.lock = new Object();
                return;
            default:
                g.e(delegate, "executor");
                this.delegate = delegate;
                this.tasks = new ArrayDeque();
                this.lock = new Object();
                return;
        }
    }

    public SerialExecutor(final Scheduler delegate) {
        this.mode = 2;
        this.lock = new Object();
        this.tasks = new ArrayDeque();
        this.delegate = delegate;
    }

    public final void scheduleNext() {
        switch (this.mode) {
            // Taking the head and storing it in active happen inside one lock, so a concurrent
            // execute sees either the new task or null.
            case 0: {
                synchronized (this.lock) {
                    Object poll;
                    this.active = (Runnable) (poll = this.tasks.poll());
                    Runnable active;
                    if ((active = (Runnable) poll) != null) {
                        this.delegate.execute(active);
                    }
                    return;
                }
            }
            // This case takes no lock of its own; when reached from execute, the caller already
            // holds lock.
            case 1: {
                final Runnable poll2;
                if ((poll2 = (Runnable) this.tasks.poll()) != null) {
                    this.active = poll2;
                    this.delegate.execute(poll2);
                    return;
                }
                // Clearing active on an empty queue is what lets the next execute call
                // scheduleNext again.
                this.active = null;
                break;
            }
            default: {
                synchronized (this.lock) {
                    this.active = (Runnable) this.tasks.poll();
                    final Runnable active2;
                    if ((active2 = this.active) != null) {
                        ((Scheduler) this.delegate).execute(active2);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final void execute(final Runnable runnable) {
        switch (this.mode) {
            case 0: {
                g.e(runnable, "command");
                synchronized (this.lock) {
                    // offer and add behave the same on this unbounded ArrayDeque; the task enters
                    // wrapped, never as passed.
                    this.tasks.offer(new TaskRunnable(runnable, 4, this));
                    if (this.active == null) {
                        this.scheduleNext();
                    }
                    return;
                }
            }
            case 1: {
                synchronized (this.lock) {
                    this.tasks.add(new TaskRunnable(runnable, 4, this));
                    if (this.active == null) {
                        this.scheduleNext();
                    }
                    return;
                }
            }
            default: {
                synchronized (this.lock) {
                    // Mode 2 wraps with DispatchRunnable instead of TaskRunnable; the queue and
                    // active handling match the other modes.
                    this.tasks.add(new DispatchRunnable(this, 27, runnable));
                    if (this.active == null) {
                        this.scheduleNext();
                    }
                }
            }
        }
    }
}
