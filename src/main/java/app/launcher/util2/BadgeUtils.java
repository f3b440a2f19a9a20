package app.launcher.util2;

import android.content.Context;

import zennotec.launcher.opus.service.OpusNotificationService;

/**
 * Re-reads the badge counts after a badge setting changed: the notification listener recounts when
 * it runs, and the badge broadcast tells the home screen either way.
 */
public final class BadgeUtils {
    public static void refreshBadges(Context context) {
        OpusNotificationService service = OpusNotificationService.getInstance();
        if (service != null) service.refreshBadges();
        LauncherUtils.sendBadgeChangedBroadcast(context);
    }
}
