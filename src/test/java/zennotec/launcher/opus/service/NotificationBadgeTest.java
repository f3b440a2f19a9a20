package zennotec.launcher.opus.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;

import app.badges.BadgeStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationListenerService;

/** The notification listener counts each app's dismissible notifications for its badge, once badges are on. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBadgeTest {

    private static Notification notification(Context context, boolean ongoing) {
        return new Notification.Builder(context, "test").setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle("hello").setOngoing(ongoing).build();
    }

    @Test
    public void countsOnlyDismissibleNotificationsWhenBadgesAreOn() {
        Context context = RuntimeEnvironment.getApplication();
        OpusNotificationService service = Robolectric.setupService(OpusNotificationService.class);
        ShadowNotificationListenerService shadow = shadowOf(service);
        shadow.addActiveNotification("com.example.mail", 1, notification(context, false));
        shadow.addActiveNotification("com.example.mail", 2, notification(context, false));
        shadow.addActiveNotification("com.example.mail", 3, notification(context, true));

        service.refreshBadges();
        assertEquals(0, BadgeStore.instance.getBadgeCount("com.example.mail", 0));

        context.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("notification_badges_enabled", true).commit();
        service.refreshBadges();
        assertEquals(2, BadgeStore.instance.getBadgeCount("com.example.mail", 0));
    }
}
