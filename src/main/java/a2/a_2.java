/*
 * One controller class stands for five constraints, chosen by kind. b reports whether a work spec
 * asks for that constraint; c reports whether the tracker's latest state blocks the work. For
 * example, with kind 2 a network state that is connected but not validated makes c return true.
 */
package a2;

import app.icon.WorkSpec;

/**
 * The constraint controllers by kind: 0 charging, 1 battery not low, 2 network connected, 3 network
 * not roaming, 4 storage not low. Network types: 1 connected, 3 not roaming.
 */
public final class a_2 extends e_2 {
    public final int kind;

    public a_2(b2.e_2 tracker, int kind) {
        super(tracker);
        this.kind = kind;
    }

    public a_2(b2.a_2 tracker) {
        // The one-argument form always builds the battery-not-low controller (kind 1).
        this(tracker, 1);
    }

    @Override
    public boolean b(WorkSpec spec) {
        switch (kind) {
            case 0:
                return spec.constraints.requiresCharging;
            case 1:
                return spec.constraints.requiresBatteryNotLow;
            case 2:
                return spec.constraints.requiredNetworkType == 1;
            case 3:
                return spec.constraints.requiredNetworkType == 3;
            default:
                // Kind 4 and any kind outside 0 to 3 read the storage-not-low flag.
                return spec.constraints.requiresStorageNotLow;
        }
    }

    @Override
    public boolean c(Object state) {
        switch (kind) {
            case 2: {
                b2.d_2 network = (b2.d_2) state;
                return !network.isConnected || !network.isValidated;
            }
            case 3: {
                b2.d_2 network = (b2.d_2) state;
                return !network.isConnected || !network.isNotRoaming;
            }
            default:
                // For kinds 0, 1 and 4 the tracker gives a Boolean; true means the condition
                // holds, so only false blocks the work.
                return !((Boolean) state);
        }
    }
}
