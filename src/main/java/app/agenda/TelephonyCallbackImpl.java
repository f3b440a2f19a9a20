package app.agenda;

import android.telephony.ServiceState;
import android.telephony.TelephonyCallback;

/** From API 31: gives the hub's telemetry monitor the mobile network's service state. */
public final class TelephonyCallbackImpl extends TelephonyCallback implements TelephonyCallback.ServiceStateListener {
    public final ChangeTarget target;

    public TelephonyCallbackImpl(ChangeTarget target) {
        this.target = target;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        target.updateNetwork(serviceState);
        ChangeTarget.dispatchChange(target);
    }
}
