package analytics;

import android.os.Bundle;

/** Logs an analytics event with its origin (Firebase's AnalyticsConnector.logEvent). */
public interface AnalyticsLogger {
    void logEvent(String origin, String name, Bundle params);
}
