package app.support;

/** A crash report's rollout assignment (see RolloutAssignmentValue for its values). */
public abstract class RolloutAssignment {
}
