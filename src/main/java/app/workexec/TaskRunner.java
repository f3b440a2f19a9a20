package app.workexec;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work tasks one at a time on their own thread. */
public final class TaskRunner implements Executor {
    public final ExecutorService serial = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable task) {
        serial.execute(task);
    }
}
