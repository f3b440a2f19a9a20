package measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the measurement service's work queue (Google's backend service: not rebuilt here):
 * posted tasks run in order on one worker thread.
 */
public class RequestQueue {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void post(Runnable task) {
        worker.execute(task);
    }
}
