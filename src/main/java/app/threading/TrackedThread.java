package app.threading;

import android.os.Process;

/** A pool thread that runs its task at background priority, a little raised. */
public final class TrackedThread extends Thread {

    public TrackedThread(Runnable task) {
        super(task);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
        super.run();
    }
}
