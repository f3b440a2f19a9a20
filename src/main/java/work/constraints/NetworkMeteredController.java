/*
 * Checks the constraint for works whose required network type is 5. The work is allowed only while
 * the tracked NetworkState is both connected and metered; otherwise it reports reason 7.
 */
package work.constraints;

import androidx.work.Logger;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import app.icon.WorkSpec;

/**
 * Constrained unless the network is connected and metered.
 */
public final class NetworkMeteredController extends ConstraintController {
    public final int reason;

    static {
        Logger.tagWithPrefix("NetworkMeteredCtrlr");
    }

    public NetworkMeteredController(ConstraintTracker tracker) {
        super(tracker);
        reason = 7;
    }

    @Override
    public final int getReason() {
        return reason;
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == 5;
    }

    @Override
    public final boolean isConstrained(Object value) {
        NetworkState state = (NetworkState) value;
        // A connected but unmetered network blocks the work, just as a disconnected one does.
        return !state.isConnected() || !state.isMetered();
    }
}
