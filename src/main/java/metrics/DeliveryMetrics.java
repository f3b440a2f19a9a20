/*
 * An immutable record of one delivered push message: every identifier, routing setting and label
 * is set once by the constructor and only read afterwards.
 */
package metrics;

/** What is known about one delivered push message (FCM's MessagingClientEvent). */
public final class DeliveryMetrics {
    public final long projectNumber;
    public final String messageId;
    public final String instanceId;
    public final MessageType messageType;
    public final String packageName;
    public final String collapseKey;
    public final int priority;
    public final int ttl;
    public final String topic;
    public final String analyticsLabel;
    public final String composerLabel;

    /**
     * Every argument is stored unchanged with no null or range checks, so callers must supply
     * valid ids, priority and ttl.
     */
    public DeliveryMetrics(long projectNumber, String messageId, String instanceId, MessageType messageType, String packageName,
            String collapseKey, int priority, int ttl, String topic, String analyticsLabel, String composerLabel) {
        this.projectNumber = projectNumber;
        this.messageId = messageId;
        this.instanceId = instanceId;
        this.messageType = messageType;
        this.packageName = packageName;
        this.collapseKey = collapseKey;
        this.priority = priority;
        this.ttl = ttl;
        this.topic = topic;
        this.analyticsLabel = analyticsLabel;
        this.composerLabel = composerLabel;
    }
}
