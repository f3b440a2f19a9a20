package work.constraints;

import androidx.work.impl.constraints.trackers.ConstraintTracker;

import app.icon.WorkSpec;

/**
 * Base for controllers that decide from a tracked system value whether a work's constraint is met.
 */
public abstract class ConstraintController {
    public final ConstraintTracker tracker;

    public ConstraintController(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The reason carried by ConstraintsNotMet when this controller reports constrained.
     */
    public abstract int getReason();

    public abstract boolean hasConstraint(WorkSpec workSpec);

    /**
     * True means the constraint is not met for this value.
     */
    public abstract boolean isConstrained(Object value);
}
