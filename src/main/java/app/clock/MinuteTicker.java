package app.clock;

import android.os.Handler;
import android.os.Looper;

/** Calls tick once a minute while running (the repeat is BackgroundTask kind 8). */
public abstract class MinuteTicker {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean running;

    public abstract void tick();
}
