/*
 * Matches works that need network type 4 and blocks them while the network is disconnected or not
 * metered.
 */
package a2;

import app.icon.WorkSpec;

/**
 * The "metered network" constraint (network type 4).
 */
public final class f_2 extends e_2 {

    public f_2(b2.e_2 tracker) {
        super(tracker);
    }

    @Override
    public boolean b(WorkSpec spec) {
        return spec.constraints.requiredNetworkType == 4;
    }

    @Override
    public boolean c(Object state) {
        b2.d_2 network = (b2.d_2) state;
        return !network.isConnected || !network.isMetered;
    }
}
