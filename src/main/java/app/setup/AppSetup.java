/*
 * Runs a one-time app setup, gated by two flags in the "opus_prefs" shared preferences (pending
 * and done) plus an in-memory running flag. startSetupIfPending hands the work to a background
 * thread only when pending is set and done is not. markSetupDone records completion, clears
 * pending and resets the running flag, so later calls do not start it again.
 */
package app.setup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.onboarding.DispatchRunnable;

import host.HostActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AppSetup {

    /**
     * One worker thread, so setup tasks submitted here run one after another, never at the same
     * time.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean setupRunning;

    public static void markSetupDone(Context context) {
        context.getApplicationContext().getSharedPreferences("opus_prefs", 0)
                .edit()
                .putBoolean("opus_app_setup_done", true)
                .putBoolean("opus_app_setup_pending", false)
                .apply();
        setupRunning = false;
    }

    // Starts the pending setup once; a setup that is already done only clears the pending flag.
    public static void startSetupIfPending(final HostActivity activity) {
        if (setupRunning) return;
        if (!activity.getApplicationContext().getSharedPreferences("opus_prefs", 0)
                .getBoolean("opus_app_setup_pending", false)) return;
        if (activity.getApplicationContext().getSharedPreferences("opus_prefs", 0)
                .getBoolean("opus_app_setup_done", false)) {
            activity.getApplicationContext().getSharedPreferences("opus_prefs", 0)
                    .edit().putBoolean("opus_app_setup_pending", false).apply();
            return;
        }
        // Set before submitting, so a second call made while the task is still queued returns at
        // once.
        setupRunning = true;
        final Context appContext = activity.getApplicationContext();
        executor.execute(new DispatchRunnable(appContext, 18, activity));
    }
}
