/*
 * Receives broadcasts from the stopwatch notification buttons and applies each one to a Stopwatch
 * built from the context. Pause switches the notification to its paused form, resume switches it
 * to the running form, and reset and dismiss cancel it. Both show methods check the notification
 * permission, create the quiet channel on first use, then post under DEFAULT_ID so each replaces
 * the other. The buttons' PendingIntents come from createActionIntent, which targets this receiver
 * explicitly.
 */
package zennotec.launcher.opus.ui.glance.chrono;

import G.p_2;

import app.theme.ThemeManager;

import app.stopwatch.ui.Stopwatch;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

/**
 * Handles the stopwatch notification actions (pause, resume, reset, dismiss)
 * and posts the running or paused stopwatch notification.
 */
public final class StopwatchActionReceiver extends BroadcastReceiver {

    /**
     * The running and paused notifications share one id, so posting either replaces the other and
     * a cancel removes whichever is shown.
     */
    private static final int DEFAULT_ID = 2001;
    /**
     * Once this channel exists, ensureChannel leaves it untouched, so its settings apply only when
     * it is first created.
     */
    private static final String CHANNEL_ID = "opus_chrono_stopwatch";

    /**
     * Builds an explicit broadcast to this receiver carrying the action string. Each action is
     * given its own request code by its callers, and FLAG_UPDATE_CURRENT refreshes a matching
     * existing PendingIntent rather than creating a new one.
     */
    public static PendingIntent createActionIntent(int requestCode, Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, StopwatchActionReceiver.class);
        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, requestCode, intent, piFlags);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast without an action is ignored, because the switch keys on the action.
        if (intent == null || intent.getAction() == null) return;

        // A new Stopwatch is created for each broadcast. The branches then read its running flag
        // and elapsed time.
        Stopwatch stopwatch = new Stopwatch(context);

        switch (intent.getAction()) {
            case "zennotec.launcher.opus.STOPWATCH_PAUSE":
                // Pausing happens only while running, so a repeated tap neither pauses twice nor
                // reposts.
                if (stopwatch.running) {
                    stopwatch.pause();
                    // The paused notification shows the elapsed time frozen at this moment.
                    showPausedNotification(context, stopwatch.getElapsedMillis());
                }
                break;

            case "zennotec.launcher.opus.STOPWATCH_RESUME":
                if (!stopwatch.running) {
                    // The resume instant comes from the monotonic elapsedRealtime clock, so
                    // changes to the wall clock don't affect it. The state is saved before the
                    // tick loop restarts.
                    stopwatch.startedAtMs = SystemClock.elapsedRealtime();
                    stopwatch.running = true;
                    stopwatch.saveState();
                    // Restart the tick loop
                    Handler handler = stopwatch.handler;
                    Runnable tick = stopwatch.tickTask;
                    // Any pending tick is removed before a new one is posted, so this call leaves
                    // exactly one queued. The first tick runs 33 ms later.
                    handler.removeCallbacks(tick);
                    handler.postDelayed(tick, 33L);
                    stopwatch.notifyListener();
                    showRunningNotification(context, stopwatch.getElapsedMillis());
                }
                break;

            case "zennotec.launcher.opus.STOPWATCH_RESET":
                // Reset clears the stopwatch and also removes the notification. The manager is
                // null-checked before cancelling.
                stopwatch.reset();
                NotificationManager resetNm = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (resetNm != null) resetNm.cancel(DEFAULT_ID);
                break;

            // Dismiss removes only the notification and leaves the stopwatch state as it was.
            case "zennotec.launcher.opus.STOPWATCH_DISMISS":
                NotificationManager dismissNm = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (dismissNm != null) dismissNm.cancel(DEFAULT_ID);
                break;
        }
    }

    /* ── Static notification helpers ── */

    public static boolean hasNotificationPermission(Context context) {
        // Before Android 13 (TIRAMISU), POST_NOTIFICATIONS is not a runtime permission, so it is
        // treated as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true;
        return context.checkSelfPermission(
                Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void ensureChannel(Context context) {
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        if (nm.getNotificationChannel(CHANNEL_ID) != null) return;
        // IMPORTANCE_LOW with no sound, vibration or badge keeps this notification quiet.
        NotificationChannel ch = new NotificationChannel(
                CHANNEL_ID,
                "Stopwatch",
                NotificationManager.IMPORTANCE_LOW);
        ch.setDescription("Opus chrono widget — running stopwatch");
        ch.setShowBadge(false);
        ch.setSound(null, null);
        ch.enableVibration(false);
        nm.createNotificationChannel(ch);
    }

    public static void showRunningNotification(Context context, long elapsedMs) {
        // Without the permission, the method returns silently and nothing is posted.
        if (!hasNotificationPermission(context)) return;

        ensureChannel(context);

        // The value stored as accentColor comes from the theme's background colour.
        int accentColor = ThemeManager.getInstance(context).getBackgroundColor();

        p_2 b = new p_2(context, CHANNEL_ID);
        b.u.icon = R.drawable.ic_widget_stopwatch;
        b.e = p_2.c(context.getString(R.string.stopwatch_notif_title));
        b.f = p_2.c(context.getString(R.string.stopwatch_notif_text));
        b.l_3 = true;
        // Backdate the notification time to when the stopwatch started
        b.u.when = System.currentTimeMillis() - elapsedMs;
        b.d(Notification.FLAG_ONGOING_EVENT, true);
        b.d(Notification.FLAG_ONLY_ALERT_ONCE, true);
        b.q = accentColor;
        b.o = "stopwatch";
        b.r = Notification.VISIBILITY_PUBLIC;
        b.j = -1;

        // Tapping the notification brings back MainActivity. CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance instead of stacking another. Both notifications use request code 2000
        // for this intent.
        Intent launch = new Intent(context, MainActivity.class);
        launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE;
        b.g = PendingIntent.getActivity(context, 2000, launch, piFlags);

        // The running notification offers Pause (2010), Reset (2012) and Dismiss (2013). The
        // paused one swaps Pause for Resume (2011).
        b.a(0, createActionIntent(2010, context, "zennotec.launcher.opus.STOPWATCH_PAUSE"), "Pause");
        b.a(0, createActionIntent(2012, context, "zennotec.launcher.opus.STOPWATCH_RESET"), "Reset");
        b.a(0, createActionIntent(2013, context, "zennotec.launcher.opus.STOPWATCH_DISMISS"), "Dismiss");

        Notification n = b.b();
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under DEFAULT_ID replaces any paused notification currently shown.
        if (nm != null) nm.notify(DEFAULT_ID, n);
    }

    public static void showPausedNotification(Context context, long elapsedMs) {
        if (!hasNotificationPermission(context)) return;

        ensureChannel(context);

        int accentColor = ThemeManager.getInstance(context).getBackgroundColor();

        p_2 b = new p_2(context, CHANNEL_ID);
        b.u.icon = R.drawable.ic_widget_stopwatch;
        b.e = p_2.c(context.getString(R.string.stopwatch_notif_title));
        // The body text is Stopwatch.formatTime of the elapsed time captured when the stopwatch
        // paused.
        b.f = p_2.c(Stopwatch.formatTime(elapsedMs));
        b.d(Notification.FLAG_ONGOING_EVENT, false);
        b.d(Notification.FLAG_AUTO_CANCEL, true);
        b.d(Notification.FLAG_ONLY_ALERT_ONCE, true);
        b.q = accentColor;
        b.o = "stopwatch";
        b.r = Notification.VISIBILITY_PUBLIC;
        b.j = -1;

        Intent launch = new Intent(context, MainActivity.class);
        launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int piFlags = PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE;
        b.g = PendingIntent.getActivity(context, 2000, launch, piFlags);

        b.a(0, createActionIntent(2011, context, "zennotec.launcher.opus.STOPWATCH_RESUME"), "Resume");
        b.a(0, createActionIntent(2012, context, "zennotec.launcher.opus.STOPWATCH_RESET"), "Reset");
        b.a(0, createActionIntent(2013, context, "zennotec.launcher.opus.STOPWATCH_DISMISS"), "Dismiss");

        Notification n = b.b();
        NotificationManager nm = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.notify(DEFAULT_ID, n);
    }
}
