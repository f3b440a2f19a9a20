/*
 * Holds shared state for charging overlays: a main-thread handler, the application context, a
 * listener list, a running flag, the last battery level with its time, and a charge rate. One
 * instance per process comes from getInstance. No behavior is defined here beyond construction.
 */
package app.charging.hud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.splash.BackgroundTask;

public final class OverlayManager {

    public long lastLevelTime = 0L;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Context context;

    public final ArrayList<Object> listeners = new ArrayList<>();

    public boolean running = false;
    public static volatile OverlayManager instance;

    public final BackgroundTask refreshTask = new BackgroundTask(17, this);

    public OverlayManager(Context context) {
        // Keeping only the application context means the singleton does not keep a reference to a
        // passed-in Activity.
        this.context = context.getApplicationContext();
    }

    public static OverlayManager getInstance(Context context) {
        // Double-checked locking; the field is volatile so other threads see the fully built
        // instance.
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null) {
                    instance = new OverlayManager(context);
                }
            }
        }
        return instance;
    }

    public float chargeRate = 0.0f;
    public int lastLevel = -1;
}
