/*
 * Checks the constraint for works whose required network type is 4. The work is allowed only while
 * the tracked NetworkState is connected and not roaming; otherwise it reports reason 7.
 */
package work.constraints;

import androidx.work.Logger;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import app.icon.WorkSpec;

/**
 * Constrained unless the network is connected and not roaming.
 */
public final class NetworkNotRoamingController extends ConstraintController {
    public final int reason;

    static {
        Logger.tagWithPrefix("NetworkNotRoamingCtrlr");
    }

    public NetworkNotRoamingController(ConstraintTracker tracker) {
        super(tracker);
        reason = 7;
    }

    @Override
    public final int getReason() {
        return reason;
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == 4;
    }

    @Override
    public final boolean isConstrained(Object value) {
        NetworkState state = (NetworkState) value;
        // The work is blocked if the network is disconnected or roaming; it runs only when both
        // isConnected and isNotRoaming are true.
        return !state.isConnected() || !state.isNotRoaming();
    }
}
