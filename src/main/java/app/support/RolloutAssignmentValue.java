/*
 * Immutable holder for one rollout assignment: its variant, parameter key and value, and template
 * version, all set once by the constructor and read directly as public final fields.
 */
package app.support;

/** The values of a rollout assignment. */
public final class RolloutAssignmentValue extends RolloutAssignment {
    public final RolloutVariant rolloutVariant;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    public RolloutAssignmentValue(RolloutVariant rolloutVariant, String parameterKey, String parameterValue, long templateVersion) {
        this.rolloutVariant = rolloutVariant;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }
}
