/*
 * Runnable that puts a WorkManager SystemForegroundService into the foreground, using the
 * startForeground overload that fits the running API level.
 */
package app.foreground;

import android.app.Notification;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class ForegroundStartTask implements Runnable {

    public final SystemForegroundService service;
    public final int id;
    public final Notification notification;
    public final int foregroundType;

    public ForegroundStartTask(SystemForegroundService service, int id, Notification notification, int foregroundType) {
        this.service = service;
        this.id = id;
        this.notification = notification;
        this.foregroundType = foregroundType;
    }

    @Override
    public final void run() {
        int api = Build.VERSION.SDK_INT;
        // From API 31, ForegroundCompat logs a refused start instead of throwing. On API 29 and 30
        // the typed overload is called directly. Older levels have no type parameter, so
        // foregroundType is dropped.
        if (api >= 31) {
            ForegroundCompat.startForegroundWithType(service, id, notification, foregroundType);
        } else if (api >= 29) {
            service.startForeground(id, notification, foregroundType);
        } else {
            service.startForeground(id, notification);
        }
    }
}
