package app.agenda;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.telephony.ServiceState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.dispatch.DispatchReceiver;
import app.search.HeroHolder;

/**
 * The hub's telemetry monitor: the battery level and state (from ACTION_BATTERY_CHANGED, via
 * DispatchReceiver kind 20) and the mobile network's name (from the telephony service-state
 * callback), handed to the hub fragments listening (weak HeroHolder references) for their
 * HubTelemetryIndicatorView. state: 1 on battery, 2 charging, 3 low (15 % or less), 4 full.
 */
public final class ChangeTarget {
    public static volatile ChangeTarget instance;

    public final Context context;
    public final ArrayList<WeakReference<HeroHolder>> listeners = new ArrayList<>();
    public DispatchReceiver batteryReceiver;
    public TelephonyCallbackImpl telephonyCallback;
    public PhoneStateListenerImpl phoneStateListener;
    public String label = "\u2014";
    public int percent = -1;
    public int state = 1;

    public ChangeTarget(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Reads a battery broadcast. */
    public void update(Intent intent) {
        if (intent == null) return;
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        percent = level < 0 || scale <= 0 ? -1 : level * 100 / scale;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        boolean plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        if (plugged && (status == BatteryManager.BATTERY_STATUS_FULL || percent >= 100)) {
            state = 4;
        } else if (plugged) {
            state = 2;
        } else if (percent >= 0 && percent <= 15) {
            state = 3;
        } else {
            state = 1;
        }
    }

    /** Reads a service state: the network's short name, or a dash without service. */
    public void updateNetwork(ServiceState serviceState) {
        String name = serviceState != null && serviceState.getState() == ServiceState.STATE_IN_SERVICE
                ? serviceState.getOperatorAlphaShort() : null;
        label = name == null || name.isEmpty() ? "\u2014" : name;
    }

    /** Reads the last battery broadcast and tells the listeners. */
    public void refresh() {
        update(context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        dispatchChange(this);
    }

    public static void dispatchChange(ChangeTarget target) {
        for (WeakReference<HeroHolder> reference : new ArrayList<>(target.listeners)) {
            HeroHolder holder = reference.get();
            if (holder != null && holder.hero.telemetryIndicator != null) {
                holder.hero.telemetryIndicator.bindTelemetry(target);
            }
        }
    }
}
