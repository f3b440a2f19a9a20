package app.onboarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * One-time tip about the context menu. Once the user has discovered it, the tip
 * is marked in its own preferences file and any pending tip is cancelled.
 */
public abstract class ContextMenuTip {

    public static long startTime;

    public static MainActivityTask pendingTask;

    /**
     * pendingTask can only be cancelled here if it was posted through this handler.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Marks the tip as permanently seen. Returns immediately when the flag is
     * already set.
     */
    public static void markContextMenuTipSeen(Context ctx) {
        // The application context keeps the flag independent of the caller's lifetime.
        SharedPreferences prefs = ctx.getApplicationContext()
                .getSharedPreferences("opus_context_menu_tip", Context.MODE_PRIVATE);
        // Once discovered, later calls return before touching the handler.
        if (prefs.getBoolean("discovered", false)) return;
        prefs.edit().putBoolean("discovered", true).apply();
        // User opened the menu themselves — no need to nudge them.
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

}
