package app.executor;

import android.util.Log;

/** What a pool thread does with an error its task throws. DEFAULT logs it. */
public enum ThreadPriority {
    IGNORE,
    LOG,
    THROW;

    public static final ThreadPriority DEFAULT = LOG;

    public void handle(Throwable error) {
        if (this == LOG) {
            Log.e("GlideExecutor", "Request threw uncaught throwable", error);
        } else if (this == THROW) {
            throw new RuntimeException("Request threw uncaught throwable", error);
        }
    }
}
