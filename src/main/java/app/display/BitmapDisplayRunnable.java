package app.display;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import zennotec.launcher.opus.workers.OpusIconSyncWorker;

/** Watches the icon-set download that the splash screen waits for. */
public final class BitmapDisplayRunnable {
    private static BitmapDisplayRunnable instance;

    public final WorkManager workManager;

    private BitmapDisplayRunnable(WorkManager workManager) {
        this.workManager = workManager;
    }

    public static synchronized BitmapDisplayRunnable getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapDisplayRunnable(WorkManager.getInstance(context.getApplicationContext()));
        }
        return instance;
    }

    /** The states of the icon-sync work, updated as it runs. */
    public LiveData<List<WorkInfo>> getState() {
        return workManager.getWorkInfosForUniqueWorkLiveData(OpusIconSyncWorker.WORK_NAME);
    }
}
