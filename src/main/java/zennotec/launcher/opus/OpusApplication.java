package zennotec.launcher.opus;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.settings.ActionDispatcher;
import app.wallpaper.ui.PowerStateReceiver;
import app.widget.crash.Analytics;
import broadcast.BroadcastHelper;

import com.google.android.gms.internal.measurement.h0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The launcher's application. It counts the started activities: the first start records the
 * session's start time, and when the last one stops, ActionDispatcher kind 10 logs the session's
 * length once it is still over a moment later. It sets up analytics, and
 * registers the Prime-status receiver that takes back a reactive background when Prime ends.
 */
public class OpusApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public int startCount;
    public long lastTimestamp;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        Analytics.firebaseAnalytics = new FirebaseAnalytics(new h0_2());
        // When Prime ends, a reactive background falls back to the live one.
        BroadcastHelper.getInstance(this).register(new PowerStateReceiver(), new IntentFilter("opus.ACTION_PRIME_STATUS_CHANGED"));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startCount++ == 0 && lastTimestamp == 0) {
            lastTimestamp = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startCount <= 0) {
            handler.postDelayed(new ActionDispatcher(10, this), 1000L);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
