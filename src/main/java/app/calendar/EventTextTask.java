/*
 * Builds the calendar fragment's summary line on the UI thread from the event count and the
 * optional start time posted by CalendarQueryTask, and writes it to addEventText.
 */
package app.calendar;

import zennotec.launcher.opus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// UI-thread runnable that updates the event count text label.
public final class EventTextTask implements Runnable {
    public final CalendarFragment owner;
    public final int status;
    public final long eventTime;

    public EventTextTask(CalendarFragment owner, int status, long eventTime) {
        this.owner = owner;
        this.status = status;
        this.eventTime = eventTime;
    }

    @Override
    public void run() {
        final CalendarFragment self = owner;
        // Skips the update unless H() passes and the label still exists.
        if (self.H() && self.addEventText != null) {
            String text;
            if (status == 0) {
                text = self.D(R.string.calendar_no_events_today);
            } else {
                String timeStr = "";
                // A time of -1 or 0 leaves the suffix empty; otherwise the time is formatted like
                // 3:05 PM in the default locale.
                if (eventTime > 0) {
                    timeStr = self.E(R.string.calendar_next_event,
                            new SimpleDateFormat("h:mm a", Locale.getDefault())
                                    .format(new Date(eventTime)));
                }
                // status holds the count: 1 picks the singular string and any other count the
                // plural, with the count as the format argument; the time part is appended with no
                // separator added here.
                String countStr = self.E(status == 1 ? R.string.calendar_event_today : R.string.calendar_events_today, status);
                text = countStr + timeStr;
            }
            self.addEventText.setText(text);
        }
    }
}
