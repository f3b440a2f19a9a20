/*
 * Covers five constraint kinds in one class, chosen by the type number. hasConstraint uses type to
 * pick which WorkSpec constraint field to check, and isConstrained uses it to decide how to read
 * the tracked value. Reason codes are fixed at construction, and getReason returns the same field
 * in every branch. The BatteryNotLowTracker constructor fixes type 1 with reason 5, while the
 * general constructor maps types 2 and 3 to 7, 4 to 9 and every other type to 6.
 */
package work.constraints;

import android.os.Build;

import androidx.work.impl.constraints.NetworkState;

import androidx.work.impl.constraints.trackers.BatteryNotLowTracker;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import app.icon.WorkSpec;

/**
 * Controller whose behaviour is chosen by {@link #type}: charging (0), battery not low (1),
 * network connected (2), network unmetered (3) or storage not low (4).
 */
public final class NetworkConstraintController extends ConstraintController {
    public final int type;
    public final int reason;

    public NetworkConstraintController(ConstraintTracker tracker, int type) {
        super(tracker);
        this.type = type;
        switch (type) {
            case 2:
                reason = 7;
                return;
            case 3:
                reason = 7;
                return;
            case 4:
                reason = 9;
                return;
            // Type 0 lands here, as does any value outside 0 to 4. Type 1 passed through this
            // constructor also gets 6 rather than the 5 set by the battery constructor.
            default:
                reason = 6;
                return;
        }
    }

    public NetworkConstraintController(BatteryNotLowTracker tracker) {
        super(tracker);
        type = 1;
        reason = 5;
    }

    @Override
    public final int getReason() {
        switch (type) {
            case 0:
                return reason;
            case 1:
                return reason;
            case 2:
                return reason;
            case 3:
                return reason;
            default:
                return reason;
        }
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        switch (type) {
            case 0:
                return workSpec.constraints.requiresCharging;
            case 1:
                return workSpec.constraints.requiresBatteryNotLow;
            case 2:
                return workSpec.constraints.requiredNetworkType == 2;
            case 3:
                {
                    int networkType = workSpec.constraints.requiredNetworkType;
                    // A required network type of 6 is accepted only on API 30 or later; on older
                    // devices only 3 matches.
                    return networkType == 3 || Build.VERSION.SDK_INT >= 30 && networkType == 6;
                }
            default:
                return workSpec.constraints.requiresStorageNotLow;
        }
    }

    @Override
    public final boolean isConstrained(Object value) {
        boolean booleanValue;
        switch (type) {
            case 0:
                booleanValue = (Boolean) value;
                break;
            case 1:
                booleanValue = (Boolean) value;
                break;
            case 2:
                {
                    NetworkState state = (NetworkState) value;
                    // A network that is connected but not validated still counts as constrained.
                    return !state.isConnected() || !state.isValidated();
                }
            case 3:
                {
                    NetworkState state = (NetworkState) value;
                    return !state.isConnected() || state.isMetered();
                }
            // Types 0, 1 and 4 read the value as a Boolean, where true means the constraint is met
            // and false means it blocks the work.
            default:
                booleanValue = (Boolean) value;
                break;
        }
        return !booleanValue;
    }
}
