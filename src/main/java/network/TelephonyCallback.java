package network;

import android.telephony.TelephonyDisplayInfo;

/**
 * Reads the display network type once registered (DispatchReceiver kind 19): a 5G non-standalone
 * override is published as 10, anything else as 5 (4G).
 */
public final class TelephonyCallback extends android.telephony.TelephonyCallback
        implements android.telephony.TelephonyCallback.DisplayInfoListener {
    public final NetworkStateMonitor monitor;

    public TelephonyCallback(NetworkStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        int override = info.getOverrideNetworkType();
        boolean nsa = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        NetworkStateMonitor.updateType(monitor, nsa ? 10 : 5);
    }
}
