/*
 * Starts a service in the foreground with a service type, and logs a warning under WorkManager's
 * foreground-service tag instead of throwing if the platform refuses the start or a permission
 * check fails.
 */
package app.foreground;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;

import androidx.work.Logger;

public abstract class ForegroundCompat {
    /** The tag WorkManager's foreground service logs under. */
    private static final String TAG = Logger.tagWithPrefix("SystemFgService");

    public static void startForegroundWithType(Service service, int id, Notification notification, int foregroundType) {
        try {
            service.startForeground(id, notification, foregroundType);
        } catch (ForegroundServiceStartNotAllowedException exception) {
            Logger.get().warning(TAG, "Unable to start foreground service", exception);
        } catch (SecurityException exception) {
            Logger.get().warning(TAG, "Unable to start foreground service", exception);
        }
    }
}
