/*
 * Carries out one of two month-level actions on a ThemeSelectionListener, depending on the kind
 * passed in. Kind 0 points a PinWallpaperService at the given year and month, then updates and
 * redraws it. Any other kind counts the calendar event instances falling on each day of that month
 * for a CalendarFragment. It then posts the counts to the fragment's UI thread, including when the
 * count is empty because permission is missing or the query failed.
 */
package app.core;

import app.calendar.CalendarFragment;
import app.agenda.AgendaPanel;
import app.pin.ui.DispatchRunnable;
import app.theme.ThemeSelectionListener;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;

public final class CalendarEventsLoader implements Runnable {
    public final int kind;
    public final ThemeSelectionListener owner;
    public final int year;
    public final int month;

    public CalendarEventsLoader(ThemeSelectionListener listener, int year, int month, int kind) {
        this.kind = kind;
        this.owner = listener;
        this.year = year;
        this.month = month;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 needs the owner to be a PinWallpaperService, and every other kind needs a
            // CalendarFragment; the wrong owner throws ClassCastException.
            case 0: {
                PinWallpaperService service = (PinWallpaperService) this.owner;
                service.setMonth(this.year, this.month);
                service.update();
                service.draw();
                break;
            }
            default: {
                CalendarFragment fragment = (CalendarFragment) this.owner;
                int year = this.year;
                int month = this.month;
                AgendaPanel panel = fragment.dataManager;
                // Without a data panel nothing is queried or posted.
                if (panel != null) {
                    HashMap counts = new HashMap();
                    if (panel.hasCalendarPermission()) {
                        Calendar cal = Calendar.getInstance();
                        // Calendar months are zero-based here. The start is midnight on day 1,
                        // with MILLISECOND (field 14) then cleared.
                        cal.set(year, month, 1, 0, 0, 0);
                        cal.set(14, 0);
                        long monthStart = cal.getTimeInMillis();
                        // Fields 5, 11, 12 and 13 are DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and
                        // SECOND. The end is 23:59:59 on the month's last day, with the
                        // milliseconds left at 0.
                        cal.set(5, cal.getActualMaximum(5));
                        cal.set(11, 23);
                        cal.set(12, 59);
                        cal.set(13, 59);
                        long monthEnd = cal.getTimeInMillis();
                        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                        ContentUris.appendId(builder, monthStart);
                        ContentUris.appendId(builder, monthEnd);
                        try {
                            // Queries instances in the month range, skipping hidden events and
                            // status 2, which CalendarContract defines as canceled.
                            Cursor cursor = panel.context.getContentResolver().query(builder.build(),
                                    new String[]{"begin", "end"}, "visible = 1 AND (eventStatus IS NULL OR eventStatus != 2)",
                                    null, null);
                            if (cursor != null) {
                                try {
                                    Calendar evCal = Calendar.getInstance();
                                    while (cursor.moveToNext()) {
                                        long begin = cursor.getLong(0);
                                        long end = cursor.getLong(1);
                                        // The end is exclusive, so one millisecond is taken off,
                                        // and a zero-length event still counts its start day. For
                                        // example, 10:00 on the 3rd to 10:00 on the 5th counts
                                        // days 3, 4 and 5.
                                        long last = Math.min(end > begin ? end - 1 : begin, monthEnd);
                                        // Instances that start before the month are clamped to its
                                        // first day.
                                        evCal.setTimeInMillis(Math.max(begin, monthStart));
                                        // Counts are keyed by day of month of each day of the
                                        // queried month that the instance spans, in the default
                                        // time zone.
                                        while (evCal.getTimeInMillis() <= last) {
                                            int day = evCal.get(5);
                                            Integer count = (Integer) counts.get(day);
                                            counts.put(day, count != null ? count + 1 : 1);
                                            // Snapping to midnight before adding a day makes the
                                            // next step land on the start of the following day.
                                            evCal.set(11, 0);
                                            evCal.set(12, 0);
                                            evCal.set(13, 0);
                                            evCal.set(14, 0);
                                            evCal.add(5, 1);
                                        }
                                    }
                                } catch (Throwable th) {
                                    // The cursor is closed before rethrowing, and a failing close
                                    // is attached to the original error as suppressed.
                                    try {
                                        cursor.close();
                                    } catch (Throwable th2) {
                                        th.addSuppressed(th2);
                                    }
                                    throw th;
                                }
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        } catch (Exception e) {
                            // Query errors are only logged. The counts gathered so far are still
                            // posted below.
                            Log.e("CalendarDataManager", "getEventsForMonth: " + e.getMessage());
                        }
                    }
                    // The result is delivered on the UI thread as dispatch code 28, carrying the
                    // counts map.
                    fragment.runOnUiThread(new DispatchRunnable(fragment, 28, counts));
                }
            }
        }
    }
}
