/*
 * Firebase messaging service that only records events: each message adds a Crashlytics log line
 * with its id, and a token refresh logs a breadcrumb and an analytics event without the token
 * itself.
 */
package zennotec.launcher.opus.service;

import android.os.BaseBundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.widget.crash.Analytics;

public class OpusFcmService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Writes the received message id to the log.
        BaseBundle bundle = message.w;
        // Falls back to the message_id key; if both keys are missing the logged line reads null.
        String id = bundle.getString("google.message_id");
        FirebaseCrashlytics.getInstance().log("FCM onMessageReceived: " + (id != null ? id : bundle.getString("message_id")));
    }

    @Override
    public final void onNewToken(String token) {
        FirebaseCrashlytics.getInstance().log("FCM onNewToken received");
        Analytics.logEvent(null, "fcm_token_refresh");
    }
}
