package analytics;

import java.util.ArrayList;

import source.PeriodId;

/** The player's analytics collector (media3's DefaultAnalyticsCollector): stamps events and hands them to its listeners. */
public final class AnalyticsCollector {
    /** Tracks the period that is playing. */
    public static final class PeriodTracker {
        public Object currentPeriod;
    }

    public final PeriodTracker periodTracker = new PeriodTracker();
    public final ArrayList<Object[]> events = new ArrayList<>();

    public EventTime createEventTime(PeriodId period) {
        return new EventTime(period);
    }

    public void sendEvent(EventTime eventTime, int eventFlag, Object event) {
        events.add(new Object[]{eventTime, eventFlag, event});
    }
}
