package display;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/** The task executor the constraint trackers run on (WorkManager's). */
public interface BitmapDisplayRunnable extends TaskExecutor {
}
