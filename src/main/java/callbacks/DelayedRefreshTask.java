package callbacks;

import android.os.SystemClock;

import app.launcher.util2.LauncherUtils;

import zennotec.launcher.opus.service.OpusNotificationService;

/** A throttled step of the notification listener: kind 0 broadcasts the badge change, kind 1 recounts the badges. */
public final class DelayedRefreshTask implements Runnable {
    public final OpusNotificationService service;
    public final int kind;

    public DelayedRefreshTask(OpusNotificationService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            service.lastNotifyTime = SystemClock.elapsedRealtime();
            LauncherUtils.sendBadgeChangedBroadcast(service);
        } else {
            service.refreshBadges();
        }
    }
}
