package work;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import zennotec.launcher.opus.workers.OpusIconSyncWorker;

/** The launcher's background work, as WorkManager keeps it. */
public final class WorkRegistry {
    public final WorkManager workManager;

    public WorkRegistry(WorkManager workManager) {
        this.workManager = workManager;
    }

    public static WorkRegistry get(Context context) {
        return new WorkRegistry(WorkManager.getInstance(context));
    }

    /** The state of the Opus icon-set sync, each time it changes. */
    public LiveData<List<WorkInfo>> iconSyncInfo() {
        return workManager.getWorkInfosForUniqueWorkLiveData(OpusIconSyncWorker.WORK_NAME);
    }
}
