package core;

import app.calendar.CalendarFragment;

/**
 * Hands the count of today's events, counted on the calendar worker, to the calendar fragment on
 * the main thread. kind 5 is the calendar page's count.
 */
public final class EventCountTask implements Runnable {
    public final int count;
    public final int kind;
    public final Object owner;

    public EventCountTask(int count, int kind, Object owner) {
        this.count = count;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        ((CalendarFragment) owner).showEventCount(count);
    }
}
