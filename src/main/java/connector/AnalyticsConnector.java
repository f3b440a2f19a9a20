package connector;

/** Logs events to analytics (Firebase's AnalyticsConnector). */
public interface AnalyticsConnector {
}
