package startup;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import app.charging.hud.ActivityLifecycleTracker;
import app.charging.hud.OverlayHost;
import app.dispatch.DispatchReceiver;
import app.widget.crash.GuardedExceptionHandler;

/**
 * Process-wide set-up done once from the home activity: the activity tracker the charging HUD
 * reads, the power receiver that shows and hides the HUD, and the crash guard for hosted widgets in front of the default uncaught handler.
 */
public final class StartupHooks {
    public static boolean installed;

    private StartupHooks() {
    }

    public static void run(Activity activity) {
        if (installed) {
            return;
        }
        installed = true;
        activity.getApplication().registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        IntentFilter power = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        power.addAction(Intent.ACTION_POWER_DISCONNECTED);
        activity.getApplicationContext().registerReceiver(new DispatchReceiver(27, OverlayHost.getInstance(activity)), power);
        Thread.setDefaultUncaughtExceptionHandler(new GuardedExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }
}
