package app.stopwatch.ui;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import feedback.ViewFeedback;

import zennotec.launcher.opus.ui.glance.chrono.StopwatchActionReceiver;

/**
 * The chrono page's buttons: kind 0 shows the stopwatch dial, 1 the compass, 2 starts or pauses, 3 takes a lap
 * and 4 resets.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final StopwatchFragment fragment;
    public final int kind;

    public FragmentClickListener(StopwatchFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        StopwatchFragment f = fragment;
        Stopwatch stopwatch = f.stopwatch;
        ViewFeedback.perform(v);
        Context context = f.f0();
        switch (kind) {
            case 0:
                f.setDisplayMode(StopwatchFragment.DisplayMode.STOPWATCH);
                return;
            case 1:
                f.setDisplayMode(StopwatchFragment.DisplayMode.COMPASS);
                return;
            case 2:
                if (stopwatch.running) {
                    stopwatch.pause();
                    StopwatchActionReceiver.showPausedNotification(context, stopwatch.getElapsedMillis());
                    return;
                }
                stopwatch.start();
                // Without the notification permission the start is kept pending and U() posts the
                // notification once request 1001 is granted.
                if (Build.VERSION.SDK_INT >= 33 && !StopwatchActionReceiver.hasNotificationPermission(context)) {
                    f.pendingStartTime = SystemClock.elapsedRealtime();
                    f.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
                } else {
                    StopwatchActionReceiver.showRunningNotification(context, stopwatch.getElapsedMillis());
                }
                return;
            case 3:
                stopwatch.lap();
                return;
            default:
                stopwatch.reset();
                // The stopwatch notification (id 2001) goes with the reset.
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2001);
        }
    }
}
