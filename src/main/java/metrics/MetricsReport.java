/*
 * Bundles a report's time window, per-source list, global usage and app namespace in final fields;
 * the constructor stores each argument as given and checks none.
 */
package metrics;

import java.util.List;

/** The client metrics sent with uploads (datatransport's ClientMetrics). */
public final class MetricsReport {
    public final MetricsWindow window;
    public final List sources;
    public final GlobalUsage global;
    public final String appNamespace;

    public MetricsReport(MetricsWindow window, List sources, GlobalUsage global, String appNamespace) {
        this.window = window;
        this.sources = sources;
        this.global = global;
        this.appNamespace = appNamespace;
    }
}
