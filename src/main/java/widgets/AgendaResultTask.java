package widgets;

import java.util.ArrayList;
import java.util.List;

import app.agenda.AgendaPanel;
import app.calendar.CalendarFragment;
import app.agenda.CalendarEvent;

/**
 * Hands a finished calendar query to the agenda on the main thread: the events become the cached
 * list, and each calendar page shows them and today's count.
 */
public final class AgendaResultTask implements Runnable {
    public final AgendaPanel panel;
    public final List<CalendarEvent> events;
    public final int todayCount;

    public AgendaResultTask(AgendaPanel panel, List<CalendarEvent> events, int todayCount) {
        this.panel = panel;
        this.events = events;
        this.todayCount = todayCount;
    }

    @Override
    public void run() {
        panel.filter = events;
        panel.lastQueryTime = System.currentTimeMillis();
        for (CalendarFragment page : new ArrayList<CalendarFragment>((ArrayList) panel.listeners)) {
            page.setEvents(events);
            page.showEventCount(todayCount);
        }
    }
}
