/*
 * Runs calendar provider queries off the UI thread for the calendar fragment and posts each result
 * back through runOnUiThread. Mode 0 counts today's events, mode 1 also finds the start of today's
 * earliest timed event for EventTextTask, and any other mode checks which of the next five days
 * have instances. Modes 0 and 1 post nothing when dataManager is null.
 */
package app.calendar;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;

import app.agenda.AgendaPanel;
import app.pin.ui.DispatchRunnable;
import core.EventCountTask;

// Background calendar queries of the calendar fragment; results go back through runOnUiThread.
public final class CalendarQueryTask implements Runnable {
    public final CalendarFragment owner;
    public final int mode;

    public CalendarQueryTask(CalendarFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Count today's events
                AgendaPanel dm = owner.dataManager;
                if (dm != null) {
                    // Without calendar permission the count is posted as 0, so the UI still
                    // updates.
                    int count = dm.hasCalendarPermission()
                            ? dm.countEvents(AgendaPanel.getTodayRange()) : 0;
                    owner.runOnUiThread(new EventCountTask(count, 5, owner));
                }
                break;
            }
            case 1: {
                // Count today's events and find the start of the first timed event
                AgendaPanel dm = owner.dataManager;
                if (dm != null) {
                    int eventCount = dm.hasCalendarPermission() ? dm.countEvents(AgendaPanel.getTodayRange()) : 0;
                    // -1 means no timed event was found; EventTextTask adds a time only when the
                    // value is above zero.
                    long nextEventTime = -1;
                    if (owner.dataManager.hasCalendarPermission()) {
                        long[] range = AgendaPanel.getTodayRange();
                        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                        // The Instances URI takes the window start and then the window end as path
                        // segments.
                        ContentUris.appendId(builder, range[0]);
                        ContentUris.appendId(builder, range[1]);
                        // The selection keeps visible instances that are not all-day and whose
                        // eventStatus is null or not 2. Sorting BEGIN ascending puts today's
                        // earliest start in the first row, and try-with-resources closes the
                        // cursor.
                        try (Cursor nc = owner.dataManager.context.getContentResolver().query(
                                builder.build(),
                                new String[]{CalendarContract.Instances.BEGIN},
                                "visible = 1 AND (eventStatus IS NULL OR eventStatus != 2) AND allDay = 0",
                                null,
                                CalendarContract.Instances.BEGIN + " ASC")) {
                            if (nc != null && nc.moveToFirst()) {
                                nextEventTime = nc.getLong(0);
                            }
                        } catch (Exception ignored) {}
                    }
                    owner.runOnUiThread(new EventTextTask(owner, eventCount, nextEventTime));
                }
                break;
            }
            default: {
                // Check which of the next five days have events.
                boolean[] results = new boolean[5];
                // Any exception ends the loop and leaves that day and all later ones false; the
                // array is still posted.
                try {
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    // Clearing the time fields makes the first window start at local midnight
                    // today.
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);

                    for (int i = 0; i < 5; i++) {
                        long start = cal.getTimeInMillis();
                        // Adding a calendar day rather than a fixed millisecond count keeps each
                        // window midnight to midnight, even across a daylight-saving change.
                        cal.add(Calendar.DATE, 1);
                        long end = cal.getTimeInMillis();

                        Uri.Builder qb = CalendarContract.Instances.CONTENT_URI.buildUpon();
                        ContentUris.appendId(qb, start);
                        ContentUris.appendId(qb, end);

                        // There is no selection, so any instance the provider returns for the
                        // window counts, all-day ones included.
                        Cursor qc = owner.f0().getContentResolver().query(
                                qb.build(),
                                new String[]{CalendarContract.Instances._ID},
                                null, null, null);

                        if (qc != null) {
                            results[i] = qc.getCount() > 0;
                            qc.close();
                        }
                    }
                } catch (Exception ignored) {
                }
                // Index 0 of the posted array is today and index 4 is four days ahead.
                owner.runOnUiThread(new DispatchRunnable(owner, 29, results));
                break;
            }
        }
    }
}
