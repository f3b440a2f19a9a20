package analytics;

/** A playback analytics event's time stamp (media3's AnalyticsListener.EventTime): the period it belongs to. */
public final class EventTime {
    public final Object period;

    public EventTime(Object period) {
        this.period = period;
    }
}
