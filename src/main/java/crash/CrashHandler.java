package crash;

import java.util.concurrent.atomic.AtomicBoolean;

/** The uncaught-exception handler of crash reporting (Crashlytics' CrashlyticsUncaughtExceptionHandler). */
public final class CrashHandler {
    public final AtomicBoolean handlingCrash = new AtomicBoolean(false);
}
