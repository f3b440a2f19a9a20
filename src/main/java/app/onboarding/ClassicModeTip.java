package app.onboarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * One-time tip about classic mode. Once the user has discovered it, the tip is
 * marked in its own preferences file and any pending tip is cancelled.
 */
public abstract class ClassicModeTip {

    public static long startTime;

    public static MainActivityTask pendingTask;

    /**
     * removeCallbacks only reaches tasks posted on this handler, so pendingTask must be posted
     * through handler for the cancel below to work.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Marks the tip as permanently seen and cancels any tip that is still
     * pending. Does nothing when the flag is already set.
     */
    public static void markClassicTipSeen(Context ctx) {
        // The application context makes the flag independent of the caller's lifetime.
        SharedPreferences prefs = ctx.getApplicationContext()
                .getSharedPreferences("opus_classic_mode_tip", Context.MODE_PRIVATE);
        // Once the flag is set, later calls return before touching the pending task.
        if (prefs.getBoolean("discovered", false)) return;
        prefs.edit().putBoolean("discovered", true).apply();
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

}
