package app.tasks;

import java.util.ArrayList;

/** Tasks left to run on the next long-press tick (HintRunnable kinds above 4). */
public final class BackgroundTasks {
    public static final ArrayList<Runnable> pending = new ArrayList<>();

    private BackgroundTasks() {
    }

    /** Runs and clears the pending tasks; tasks added while running wait for the next call. */
    public static void runPending() {
        ArrayList<Runnable> tasks;
        synchronized (pending) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
