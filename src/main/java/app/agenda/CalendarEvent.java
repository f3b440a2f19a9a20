/*
 * Holds one calendar event for the agenda, with a formatted time range and checks of its state
 * against the current clock.
 */
package app.agenda;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Represents a calendar event for the agenda feature.
 */
public final class CalendarEvent {
  public final long eventId;
  public final String title;
  public final long beginTime;
  public final long endTime;
  public final int color;
  public final boolean dismissed;

  public CalendarEvent(long eventId, String title, long beginTime, long endTime, int color, boolean dismissed) {
    this.eventId = eventId;
    // Null titles become a placeholder, so display code never sees null.
    this.title = title != null ? title : "(No title)";
    this.beginTime = beginTime;
    this.endTime = endTime;
    this.color = color;
    this.dismissed = dismissed;
  }

  public final String formatTimeRange() {
    DateFormat fmt = new SimpleDateFormat("h:mm a", Locale.getDefault());
    return fmt.format(new Date(beginTime)) + " \u2013 " + fmt.format(new Date(endTime));
  }

  /**
   * Begin is inclusive and end exclusive, so at exactly endTime an event has ended and is no
   * longer in progress.
   */
  public final boolean isInProgress() {
    long now = System.currentTimeMillis();
    return beginTime <= now && now < endTime;
  }

  public final boolean hasEnded() {
    return endTime <= System.currentTimeMillis();
  }
}
