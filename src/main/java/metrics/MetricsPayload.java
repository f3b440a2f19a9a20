package metrics;

/** The event sent to export delivery metrics (FCM's MessagingClientEventExtension). */
public final class MetricsPayload {
    public final DeliveryMetrics metrics;

    public MetricsPayload(DeliveryMetrics metrics) {
        this.metrics = metrics;
    }
}
