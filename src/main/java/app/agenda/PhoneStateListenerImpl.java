package app.agenda;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/** Before API 31: gives the hub's telemetry monitor the mobile network's service state. */
public final class PhoneStateListenerImpl extends PhoneStateListener {
    public final ChangeTarget target;

    public PhoneStateListenerImpl(ChangeTarget target) {
        this.target = target;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        target.updateNetwork(serviceState);
        ChangeTarget.dispatchChange(target);
    }
}
