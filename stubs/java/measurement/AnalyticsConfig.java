package measurement;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the measurement service's feature flags (Google's backend service: not rebuilt here):
 * a flag is on unless it was turned off.
 */
public class AnalyticsConfig {
    public static final String TRIGGER_NOTIFICATIONS = "measurement.trigger_notifications";

    public final Set<String> disabled = new HashSet<>();

    public boolean isEnabled(String appId, String flag) {
        return !disabled.contains(flag);
    }
}
