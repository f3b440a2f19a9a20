package app.scheduling;

import java.util.concurrent.Executor;

/** The executor a serial queue hands its tasks to. */
public interface Scheduler extends Executor {
}
