package app.dispatch2;

/** Whether a billing feature is supported on this device (Play billing's isFeatureSupported result). */
public interface FeatureFlag {
    boolean isEnabled();
}
