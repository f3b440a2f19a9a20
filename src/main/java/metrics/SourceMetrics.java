package metrics;

import java.util.List;

/** Dropped events of one log source (datatransport's LogSourceMetrics). */
public final class SourceMetrics {
    public static final int c = 0;

    public final String logSource;
    public final List events;

    public SourceMetrics(String logSource, List events) {
        this.logSource = logSource;
        this.events = events;
    }
}
