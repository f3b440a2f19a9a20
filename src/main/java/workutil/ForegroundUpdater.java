/*
 * Bundles a foreground processor, an executor holder and the WorkSpec DAO for foreground updates;
 * the Processor passed in is stored under its ForegroundProcessor type. The static block calls
 * LogManager.makeTag with "WMFgUpdater" when the class loads.
 */
package workutil;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.WorkSpecDao;
import app.launcher.util2.LogManager;

import androidx.work.impl.Processor;
import androidx.work.impl.foreground.ForegroundProcessor;

import taskexec.ExecutorHolder;


public final class ForegroundUpdater {
    public final ForegroundProcessor processor;
    public final ExecutorHolder executorHolder;
    public final WorkSpecDao workSpecDao;

    static {
        LogManager.makeTag("WMFgUpdater");
    }

    public ForegroundUpdater(WorkDatabase workDatabase, Processor processor, ExecutorHolder executorHolder) {
        this.processor = processor;
        this.executorHolder = executorHolder;
        // The DAO is fetched from the database once here, and later users read this same field.
        this.workSpecDao = workDatabase.workSpecDao();
    }
}
