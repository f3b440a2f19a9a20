/*
 * Routes clicks in the calendar fragment to one of its actions by the mode fixed at construction:
 * open the next event, ask for calendar read access, open the calendar app, or start a new event.
 */
package app.calendar;

import android.view.View;

import app.agenda.CalendarEvent;

// Click handler for the calendar fragment; the mode selects the action.
public final class CalendarClickListener implements View.OnClickListener {
    public final CalendarFragment owner;
    public final int mode;

    public CalendarClickListener(CalendarFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                CalendarEvent event = owner.nextEvent;
                // The next event may be absent or not loaded yet, and then the click does nothing.
                if (event != null) {
                    owner.openEvent(event);
                }
                break;
            }
            case 1: // Request calendar read permission
                // The fragment's permission result comes back with request code 5001.
                owner.requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 5001);
                break;
            case 2:
                owner.openCalendarApp();
                break;
            case 3:
                owner.openCalendarApp();
                break;
            case 4:
                owner.openNewEvent();
                break;
            // Any mode above 4, and any negative mode, also starts a new event.
            default:
                owner.openNewEvent();
                break;
        }
    }
}
