/*
 * Gathers a Context's ActivityManager and an ActionDispatcher built from its display metrics.
 * scale starts at 1.
 */
package y3;

import android.app.ActivityManager;
import android.content.Context;

import app.install.ActionDispatcher;

public final class d {
    public final Context context;
    public final ActivityManager activityManager;
    public final ActionDispatcher pool;
    public float scale = 1;
    public d(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        pool = new ActionDispatcher(18, context.getResources().getDisplayMetrics());
        // On a low-RAM device scale is set to 0; otherwise it keeps its initial 1.
        if (activityManager.isLowRamDevice()) {
            scale = 0;
        }
    }
}
