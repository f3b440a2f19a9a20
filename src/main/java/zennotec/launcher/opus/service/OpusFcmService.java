package zennotec.launcher.opus.service;

import S5.c_2;

import W5.p_2;
import W5.r_2;

import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.widget.crash.Analytics;

import x6.n_2;

public class OpusFcmService extends FirebaseMessagingService {

    @Override
    public final void c(n_2 message) {
        // Writes the received message id to the log.
        BaseBundle bundle = message.w;
        // When "google.message_id" is absent, the plain "message_id" key is used.
        String id = bundle.getString("google.message_id");
        r_2 logger = c_2.a().a;
        long elapsed = System.currentTimeMillis() - logger.d_2;
        logger.o.a.a(new p_2(logger, elapsed, "FCM onMessageReceived: " + (id != null ? id : bundle.getString("message_id")), 0));
    }

    @Override
    public final void d() {
        r_2 logger = c_2.a().a;
        long elapsed = System.currentTimeMillis() - logger.d_2;
        logger.o.a.a(new p_2(logger, elapsed, "FCM onNewToken received", 0));
        // A token refresh is both logged and recorded as an analytics event. The token itself is
        // not read here.
        Analytics.logEvent(null, "fcm_token_refresh");
    }
}
