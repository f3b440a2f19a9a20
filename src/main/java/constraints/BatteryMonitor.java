package constraints;

import android.content.Context;

import display.BitmapDisplayRunnable;

/**
 * Constraint tracker fed by broadcasts (DispatchReceiver kind 5): trackerType 0 is battery
 * charging, 1 battery not low, any other value storage not low.
 */
public final class BatteryMonitor {
    public final Context context;
    public final BitmapDisplayRunnable taskExecutor;
    public final int trackerType;
    public Boolean state;

    public BatteryMonitor(Context context, BitmapDisplayRunnable taskExecutor, int trackerType) {
        this.context = context;
        this.taskExecutor = taskExecutor;
        this.trackerType = trackerType;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
