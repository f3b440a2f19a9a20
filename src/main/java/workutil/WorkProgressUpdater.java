/*
 * Holds a WorkDatabase and an ExecutorHolder passed in at construction, plus a log tag made from
 * "WorkProgressUpdater"; it has no methods beyond its constructor.
 */
package workutil;

import androidx.work.impl.WorkDatabase;

import app.launcher.util2.LogManager;

import taskexec.ExecutorHolder;

public final class WorkProgressUpdater {
    public static final String TAG = LogManager.makeTag("WorkProgressUpdater");
    public final WorkDatabase database;
    public final ExecutorHolder executorHolder;

    public WorkProgressUpdater(WorkDatabase database, ExecutorHolder executorHolder) {
        this.database = database;
        this.executorHolder = executorHolder;
    }
}
