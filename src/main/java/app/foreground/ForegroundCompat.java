package app.foreground;

import app.launcher.util2.LogManager;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

public abstract class ForegroundCompat {

    /**
     * Start failures are logged and swallowed, not rethrown, so the caller carries on with the
     * service not in the foreground.
     */
    public static void startForegroundWithType(Service service, int id, Notification notification, int foregroundType) {
        try {
            service.startForeground(id, notification, foregroundType);
        } catch (ForegroundServiceStartNotAllowedException exception) {
            LogManager logManager = LogManager.get();
            String tag = SystemForegroundService.B;
            // Warns only when the configured level is at most 5, which is the value of Log.WARN.
            if (logManager.level <= 5) {
                Log.w(tag, "Unable to start foreground service", exception);
            }
        } catch (SecurityException exception) {
            LogManager logManager = LogManager.get();
            String tag = SystemForegroundService.B;
            if (logManager.level <= 5) {
                Log.w(tag, "Unable to start foreground service", exception);
            }
        }
    }
}
