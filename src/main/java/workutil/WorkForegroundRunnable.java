/*
 * Completes its ResultFuture at once unless the WorkSpec is expedited and the device runs below
 * API 31. In that case it creates a second future, runs a DispatchRunnable with code 20 holding
 * that future on the task executor, and attaches a StateCallback with the same code that runs on
 * that executor when the future finishes.
 */
package workutil;

import android.content.Context;
import android.os.Build;

import app.icon.WorkSpec;
import app.launcher.util2.LogManager;
import app.launcher.util2.TaskTracer;
import app.onboarding.DispatchRunnable;

import callback.StateCallback;

import executors.TaskExecutor;

import taskexec.ExecutorHolder;

import com.google.common.util.concurrent.ListenableFuture;

import concurrent.ResultFuture;

public final class WorkForegroundRunnable implements Runnable {
    public static final String TAG = LogManager.makeTag("WorkForegroundRunnable");
    public final ResultFuture result;
    public final Context context;
    public final WorkSpec workSpec;
    public final TaskTracer taskTracer;
    public final ForegroundUpdater foregroundUpdater;
    public final ExecutorHolder executorHolder;

    public WorkForegroundRunnable(Context context, WorkSpec workSpec, TaskTracer taskTracer, ForegroundUpdater foregroundUpdater, ExecutorHolder executorHolder) {
        this.result = new ResultFuture();
        this.context = context;
        this.workSpec = workSpec;
        this.taskTracer = taskTracer;
        this.foregroundUpdater = foregroundUpdater;
        this.executorHolder = executorHolder;
    }

    @Override
    public final void run() {
        // On API 31 and up, or for work that is not expedited, the result is completed with null
        // right away.
        if (this.workSpec.expedited && Build.VERSION.SDK_INT < 31) {
            ListenableFuture dispatcher = new ResultFuture();
            ExecutorHolder executor = this.executorHolder;
            TaskExecutor executor2 = (TaskExecutor) executor.executor;
            executor2.execute(new DispatchRunnable(this, 20, dispatcher));

            // The listener runs on the same TaskExecutor, and run returns here without setting the
            // result itself.
            dispatcher.addListener(new StateCallback(this, dispatcher, 20, false), (TaskExecutor) executor.executor);
            return;
        }

        this.result.set(null);
    }
}
