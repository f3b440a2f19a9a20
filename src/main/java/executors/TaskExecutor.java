package executors;

import java.util.concurrent.Executor;

/** The executor background work posts its steps to, one after another. */
public interface TaskExecutor extends Executor {
}
