/*
 * Holds the crash-reporting values parsed from JSON in final fields: the expiry in milliseconds,
 * per-session limits, feature flags, the upload rate per minute, the backoff base and the backoff
 * step in seconds.
 */
package settings;

import features.FeatureFlags;

/** Crash-reporting settings read from the settings JSON, valid until expiresAt (ms). */
public final class Settings {
    public final long expiresAt;
    public final SessionSettings session;
    public final FeatureFlags features;
    public final double uploadRatePerMinute;
    public final double backoffBase;
    public final int backoffStepSeconds;

    public Settings(long expiresAt, SessionSettings session, FeatureFlags features, double uploadRatePerMinute, double backoffBase, int backoffStepSeconds) {
        this.expiresAt = expiresAt;
        this.session = session;
        this.features = features;
        this.uploadRatePerMinute = uploadRatePerMinute;
        this.backoffBase = backoffBase;
        this.backoffStepSeconds = backoffStepSeconds;
    }
}
