/*
 * Hands out job scheduler ids from a counter kept under "next_job_scheduler_id" in the
 * WorkDatabase preference table. Each call reads the stored value and saves its successor,
 * returning the value if it lies within [0, maxId].
 */
package workutil;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.Preference;
import app.launcher2.WrappedTarget;

import java.util.concurrent.Callable;

public final class JobIdCallable implements Callable {
    public final WrappedTarget wrapper;
    public final int maxId;

    public JobIdCallable(WrappedTarget wrapper, int max) {
        this.wrapper = wrapper;
        this.maxId = max;
    }

    @Override
    public final Object call() {
        WorkDatabase database = (WorkDatabase) this.wrapper.target;
        Long lastId = database.preferenceDao().getLongValue("next_job_scheduler_id");
        // A missing preference counts as 0, so the first call returns 0 and stores 1.
        int currentId = 0;

        if (lastId != null) {
            currentId = (int) lastId.longValue();
        }

        // The successor wraps from Integer.MAX_VALUE to 0 and is saved before the range check.
        int nextId = (currentId == Integer.MAX_VALUE) ? 0 : currentId + 1;
        database.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) nextId));

        // An id outside [0, maxId] restarts the sequence and 0 is handed out
        if (currentId < 0 || currentId > this.maxId) {
            // For example, with maxId 100 and 101 stored, 102 is written, then replaced by 1, and
            // 0 is returned.
            database.preferenceDao().insertPreference(new Preference("next_job_scheduler_id", (long) 1));
        } else {
            return currentId;
        }

        return 0;
    }
}
