package analytics;

/** The analytics component of the app registry (Firebase's AnalyticsConnector). */
public interface AnalyticsProvider {
}
