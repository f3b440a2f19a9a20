/*
 * Holds a clock and a table of delay bounds for each priority, and turns a priority, a target time
 * and an attempt number into a retry delay. equals, hashCode and toString all cover both fields.
 */
package app.launcher.tasks;

import transport.event.Priority;

import app.launcher.tasks.b_2;

import clock.Clock;

import java.util.HashMap;

public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    // Grows threefold per attempt, waits at least until the given time and never longer than the configured maximum.
    public final long computeDelay(Priority priority, long targetTime, int attempt) {
        long now = this.clock.getTime();
        // Every priority passed in needs an entry in values, or bounds is null and the next line
        // throws. Field a serves as the base delay and field b as the cap.
        b_2 bounds = (b_2) this.values.get(priority);
        long base = bounds.a;
        // When base is 0 or 1, the log uses 2 instead. On attempt 1, log(0) is negative infinity,
        // so the ratio is -0.0 and factor becomes 1. With base 10 on attempt 2 the factor is
        // log(10000)/log(10) = 4, and the delay is 3 × 10 × 4 = 120.
        double factor = Math.max(1.0d, Math.log(10000.0d) / Math.log((base > 1 ? base : 2L) * (attempt - 1)));
        // The cap is applied last, so bounds.b wins even when targetTime is further away than the
        // cap.
        return Math.min(Math.max((long) (Math.pow(3.0d, attempt - 1) * base * factor), targetTime - now), bounds.b);
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SchedulerConfig) {
            SchedulerConfig schedulerConfig = (SchedulerConfig) obj;
            if (this.clock.equals(schedulerConfig.clock) && this.values.equals(schedulerConfig.values))
                return true;
        }
        return false;
    }

    public final int hashCode() {
        // Built only from the two fields that equals compares, so equal configs always hash alike.
        return this.values.hashCode() ^ ((this.clock.hashCode() ^ 1000003) * 1000003);
    }

    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
