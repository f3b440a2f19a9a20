/*
 * Delivers one RemoteMessage built from a Bundle to OpusFcmService and checks the captured
 * Robolectric log for the id it must print.
 */
package zennotec.launcher.opus.service;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The messaging service logs each message's id, falling back to the plain message_id key. */
@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {

    private static boolean logged(String text) {
        // Scans every captured log entry, whatever its tag, for the text, so the check does not
        // depend on which tag the service uses.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.msg.contains(text)) return true;
        return false;
    }

    @Test
    public void logsTheMessageId() {
        OpusFcmService service = Robolectric.setupService(OpusFcmService.class);
        Bundle extras = new Bundle();
        // No other id key is set, so the logged m-42 can only come from message_id.
        extras.putString("message_id", "m-42");
        service.onMessageReceived(new RemoteMessage(extras));
        assertTrue(logged("FCM onMessageReceived: m-42"));
    }
}
