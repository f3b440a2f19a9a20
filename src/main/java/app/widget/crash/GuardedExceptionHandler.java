/*
 * Uncaught-exception handler that lets CrashGuard absorb crashes from hosted widget code and hands
 * everything else to the handler it replaced.
 */
package app.widget.crash;

import android.os.Process;
import android.util.Log;

public final class GuardedExceptionHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler previousHandler;

    public GuardedExceptionHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        boolean swallowed;
        try {
            swallowed = CrashGuard.swallowUncaught(t, e);
        } catch (Throwable guardError) {
            Log.w("HostedWidgetCrashGuard", "guard check failed; deferring to the previous handler", guardError);
            swallowed = false;
        }
        if (swallowed) return;

        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        } else {
            Log.e("HostedWidgetCrashGuard", "uncaught exception with no previous handler", e);
            // With no handler to defer to, the process is ended directly; System.exit only runs if
            // killProcess has not already stopped it.
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }
}
