/*
 * Tests OpusNotificationService both as a notification listener and as a follower of media
 * sessions. The badge test posts notifications into the service's shadow, calls refreshBadges, and
 * reads counts for user 0 from the shared BadgeStore. It does this both before and after badges
 * are switched on in opus_prefs. The media tests add a MediaController to the shadow
 * MediaSessionManager, then read the service's currentMedia and activeController, including after
 * the service is destroyed.
 */
package zennotec.launcher.opus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import app.badges.BadgeStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationListenerService;

/** The notification listener counts each app's dismissible notifications for its badge, once badges are on, and
 *  follows the active media session for the now-playing widget. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBadgeTest {

    /** Posted as the system posts it: under the device user (0), whose badge the dock reads. */
    private static StatusBarNotification notification(Context context, int id, boolean ongoing) {
        Notification notification = new Notification.Builder(context, "test")
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("hello").setOngoing(ongoing).build();
        // Package and user handle are the same for every call, so all the notifications land on
        // one badge: com.example.mail under the test process's user.
        return new StatusBarNotification("com.example.mail", "com.example.mail", id, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    @Test
    public void countsOnlyDismissibleNotificationsWhenBadgesAreOn() {
        Context context = RuntimeEnvironment.getApplication();
        OpusNotificationService service = Robolectric.setupService(OpusNotificationService.class);
        ShadowNotificationListenerService shadow = shadowOf(service);
        shadow.addActiveNotification(notification(context, 1, false));
        shadow.addActiveNotification(notification(context, 2, false));
        // Two dismissible notifications and one ongoing one are posted. The ongoing one must not
        // count, so the expected badge is 2, not 3.
        shadow.addActiveNotification(notification(context, 3, true));

        service.refreshBadges();
        // Badges are still off, so refreshBadges leaves the count at 0 even though notifications
        // are active.
        assertEquals(0, BadgeStore.instance.getBadgeCount("com.example.mail", 0));

        context.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("notification_badges_enabled", true).commit();
        service.refreshBadges();
        assertEquals(2, BadgeStore.instance.getBadgeCount("com.example.mail", 0));
    }

    private static PlaybackState state(int state) {
        // Position is 42 seconds at normal speed; only the state value differs between calls.
        return new PlaybackState.Builder().setState(state, 42_000, 1f).build();
    }

    @Test
    public void followsThePlayingMediaSession() {
        Context context = RuntimeEnvironment.getApplication();
        OpusNotificationService service = Robolectric.setupService(OpusNotificationService.class);
        MediaController controller = new MediaController(context, new MediaSession(context, "music").getSessionToken());
        shadowOf(controller).setPackageName("org.example.music");
        shadowOf(controller).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Blue Train")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "John Coltrane").build());
        shadowOf(controller).setPlaybackState(state(PlaybackState.STATE_PLAYING));

        // No refresh is called: adding the controller alone must make the service pick up the
        // playing session.
        shadowOf(context.getSystemService(MediaSessionManager.class)).addController(controller);
        // The media item's fields are filled as follows: id holds the track title, title the
        // artist, link the package name, and pinned whether it is playing.
        assertEquals("Blue Train", service.currentMedia.id);
        assertEquals("John Coltrane", service.currentMedia.title);
        assertEquals("org.example.music", service.currentMedia.link);
        assertTrue(service.currentMedia.pinned);

        // The change to paused is delivered through the main looper, so the looper is idled before
        // pinned is read.
        shadowOf(controller).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.currentMedia.pinned);
    }

    /** A listener the system destroys, as when notification access is turned off, follows no media session after. */
    @Test
    public void destroyedServiceStopsFollowingSessions() {
        Context context = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ServiceController<OpusNotificationService> running =
                Robolectric.buildService(OpusNotificationService.class).create();
        OpusNotificationService service = running.get();
        // The service is destroyed before the controller is added, which checks that session
        // listening stops with the service's lifecycle and leaves activeController null.
        running.destroy();
        MediaController controller = new MediaController(context, new MediaSession(context, "music").getSessionToken());
        shadowOf(controller).setPlaybackState(state(PlaybackState.STATE_PLAYING));
        shadowOf(context.getSystemService(MediaSessionManager.class)).addController(controller);
        assertNull(service.activeController);
    }
}
