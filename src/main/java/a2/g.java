/*
 * Matches works that need network type 2 and blocks them while the network is disconnected or
 * metered.
 */
package a2;

import app.icon.WorkSpec;

/**
 * The "unmetered network" constraint (network type 2).
 */
public final class g extends e_2 {

    public g(b2.e_2 tracker) {
        super(tracker);
    }

    @Override
    public boolean b(WorkSpec spec) {
        return spec.constraints.requiredNetworkType == 2;
    }

    @Override
    public boolean c(Object state) {
        b2.d_2 network = (b2.d_2) state;
        return !network.isConnected || network.isMetered;
    }
}
