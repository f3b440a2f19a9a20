package tracker;

import android.content.Context;

import display.BitmapDisplayRunnable;

/** Constraint tracker of the network state, bound to the application context. */
public final class NetworkStateTracker {
    public final Context context;
    public final BitmapDisplayRunnable taskExecutor;

    public NetworkStateTracker(Context context, BitmapDisplayRunnable taskExecutor) {
        this.context = context;
        this.taskExecutor = taskExecutor;
    }
}
