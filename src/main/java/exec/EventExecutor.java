package exec;

import java.util.concurrent.Executor;

/**
 * Runs events handed to it.
 */
public interface EventExecutor extends Executor {
}
