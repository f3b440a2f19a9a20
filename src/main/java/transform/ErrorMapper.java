/*
 * Turns a MetricsPayload's delivery metrics into UTF-8 bytes by joining eleven fields with '|' in
 * a fixed order.
 */
package transform;

import java.nio.charset.StandardCharsets;

import api.PayloadTransformer;
import metrics.DeliveryMetrics;
import metrics.MetricsPayload;

/** Encodes the delivery-metrics event of a push message (kind 17) into the bytes its transport sends. */
public final class ErrorMapper implements PayloadTransformer {
    public final int kind;

    public ErrorMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public byte[] apply(Object payload) {
        DeliveryMetrics metrics = ((MetricsPayload) payload).metrics;
        // String concatenation writes a null field as the text null; for example, projectNumber 12
        // and messageId ab start the text with 12|ab|.
        String encoded = metrics.projectNumber + "|" + metrics.messageId + "|" + metrics.instanceId + "|"
                + metrics.messageType + "|" + metrics.packageName + "|" + metrics.collapseKey + "|" + metrics.priority
                + "|" + metrics.ttl + "|" + metrics.topic + "|" + metrics.analyticsLabel + "|" + metrics.composerLabel;
        return encoded.getBytes(StandardCharsets.UTF_8);
    }
}
