package app.launcher.util2;

import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;

import com.google.common.util.concurrent.ListenableFuture;

/** The worker that a foreground request is made for: asks it for its foreground info. */
public final class TaskTracer {
    public final ListenableWorker worker;

    public TaskTracer(ListenableWorker worker) {
        this.worker = worker;
    }

    public ListenableFuture<ForegroundInfo> requestForegroundInfo() {
        return worker.getForegroundInfoAsync();
    }
}
