package app.support;

/** A crash report's rollout variant (see ItemClickListener for its values). */
public abstract class RolloutVariant {
}
