/*
 * Builds the agenda page from a layout, binds its views, and wires clicks, timeline taps, and
 * theme and font listeners. Calendar data is gathered off the main thread on one shared executor:
 * three CalendarQueryTask modes and a CalendarEventsLoader, next to a reload of the shared
 * AgendaPanel. The fragment listens to that panel through onEventsLoaded, which hands today's
 * events to setEvents. A main-thread handler drives the clock tick; V starts it and joins the
 * panel's listeners, T undoes both. Colours and typefaces are applied once the views are bound and
 * again on theme events.
 */
package app.calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.y_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import agenda.AgendaListener;
import app.agenda.AgendaPanel;
import app.agenda.CalendarEvent;
import app.core.CalendarEventsLoader;
import app.icon.load.NamedDaemonThreadFactory;
import app.splash.BackgroundTask;
import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.ui.volume.OnEventTapListener;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.widgets.DayTimelineView;
import zennotec.launcher.opus.ui.widgets.MiniCalendarGridView;

/**
 * Hub page 2: today's agenda. A clock, the count of today's events with the time of the first
 * timed one, dots for the next five days, the month grid with event dots and the day's timeline.
 * Without READ_CALENDAR it shows 0 events and a button asking for the permission.
 */
public final class CalendarFragment extends y_2 implements AgendaListener, ThemeSelectionListener, OnEventTapListener {

    /**
     * Static, so every instance of the fragment shares one worker thread; tasks queued on it run
     * one at a time in the order submitted.
     */
    public static final ExecutorService ioExecutor = Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(16));

    /**
     * Bound to the main looper, so the clock tick and runOnUiThread work posted through it run on
     * the UI thread.
     */
    public final Handler clockHandler = new Handler(Looper.getMainLooper());
    public final BackgroundTask clockTick = new BackgroundTask(13, this);
    /**
     * Kept in a field because P must pass the same object to removeListener that Z gave to
     * addListener.
     */
    public final ResultCallback fontListener = new ResultCallback(0, this);

    /**
     * The shared AgendaPanel, set in Z; while it is still null, updateEvents returns at once.
     */
    public AgendaPanel dataManager;
    public CalendarEvent nextEvent;
    public boolean[] eventDays;
    public boolean immersive;

    public TextView clockText;
    public TextView dateText;
    public TextView eventCountText;
    public TextView addEventText;
    public TextView nextEventText;
    public TextView permissionButton;
    public TextView openButton;
    public TextView newEventButton;
    public LinearLayout weekStrip;
    public LinearLayout actionRow;
    public MiniCalendarGridView miniCalendar;
    public DayTimelineView timeline;

    @Override
    public View O(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching (false); the views are looked up afterwards in Z.
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void Z(View view, Bundle savedInstanceState) {
        clockText = view.findViewById(R.id.calendar_clock_text);
        dateText = view.findViewById(R.id.calendar_date_text);
        eventCountText = view.findViewById(R.id.calendar_event_count);
        addEventText = view.findViewById(R.id.calendar_event_text);
        nextEventText = view.findViewById(R.id.calendar_next_event);
        permissionButton = view.findViewById(R.id.calendar_permission_button);
        openButton = view.findViewById(R.id.calendar_open_button);
        newEventButton = view.findViewById(R.id.calendar_new_event_button);
        weekStrip = view.findViewById(R.id.calendar_week_strip);
        actionRow = view.findViewById(R.id.calendar_action_row);
        miniCalendar = view.findViewById(R.id.calendar_mini_grid);
        timeline = view.findViewById(R.id.calendar_timeline);

        // One listener class told apart by index: 0 next event, 1 permission button, 2 clock, 3
        // open button, 4 new event button.
        nextEventText.setOnClickListener(new CalendarClickListener(this, 0));
        permissionButton.setOnClickListener(new CalendarClickListener(this, 1));
        clockText.setOnClickListener(new CalendarClickListener(this, 2));
        openButton.setOnClickListener(new CalendarClickListener(this, 3));
        newEventButton.setOnClickListener(new CalendarClickListener(this, 4));
        timeline.setOnEventTapListener(this);

        // Reuses the single shared panel, creating and storing one on first use so later fragments
        // find it.
        AgendaPanel panel = AgendaPanel.instance;
        if (panel == null) {
            panel = new AgendaPanel(f0());
            AgendaPanel.instance = panel;
        }
        dataManager = panel;
        ThemeManager.getInstance(f0()).addListener(this);
        FontManager.getInstance(f0()).addListener(fontListener);
        // Run only after every view above is bound, since applyColors reads them without null
        // checks.
        applyColors();
        applyTypefaces();
    }

    @Override
    public void V() {
        ((ArrayList) dataManager.listeners).add(this);
        clockHandler.removeCallbacks(clockTick);
        clockTick.run();
    }

    @Override
    public void T() {
        // Stops the tick and leaves the agenda listeners, undoing what V set up.
        clockHandler.removeCallbacks(clockTick);
        ((ArrayList) dataManager.listeners).remove(this);
    }

    @Override
    public void P() {
        // Removes the same theme and font listeners Z added, so those singletons stop calling this
        // fragment.
        ThemeManager.getInstance(f0()).removeListener(this);
        FontManager.getInstance(f0()).removeListener(fontListener);
    }

    @Override
    public void U(int requestCode, String[] permissions, int[] grantResults) {
        // Only a result for request code 5001 reloads; updateEvents then rechecks READ_CALENDAR
        // and shows or hides the permission button to match.
        if (requestCode == 5001) {
            updateEvents();
        }
    }

    /** Posts work to the main thread; it runs only while the fragment still has its view. */
    public void runOnUiThread(Runnable runnable) {
        clockHandler.post(new GenericTask(this, 0, runnable));
    }

    public void updateClock() {
        // Can be reached before the views are bound; clockText stands for the whole set because Z
        // binds them together.
        if (clockText == null) return;
        Date now = new Date();
        // A new formatter per call in the default locale: HH:mm gives 24-hour time such as 09:05
        // or 21:40, and the date line is upper-cased, e.g. MONDAY, 3 MARCH.
        clockText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
        dateText.setText(new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(now).toUpperCase(Locale.getDefault()));
        // Hands the timeline the same instant the text shows.
        timeline.setCurrentTimeMillis(now.getTime());
    }

    /** Queries the counts, the five-day dots, the month's dots and today's events again. */
    public void updateEvents() {
        // Returns early before Z has set the panel.
        if (dataManager == null) return;
        // Checked here only to toggle the button; the queries below are queued whatever the
        // result.
        boolean granted = f0().checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
        permissionButton.setVisibility(granted ? View.GONE : View.VISIBLE);
        // Mode 0 delivers today's count to showEventCount; the three modes run in this order on
        // the shared worker, after any work already queued there.
        ioExecutor.execute(new CalendarQueryTask(this, 0));
        ioExecutor.execute(new CalendarQueryTask(this, 1));
        ioExecutor.execute(new CalendarQueryTask(this, 2));
        Calendar today = Calendar.getInstance();
        // Marks today's day of month on the grid at once, while the loader below fetches the
        // month's dots.
        miniCalendar.setToday(today.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based (January is 0) and is passed to the loader as is.
        ioExecutor.execute(new CalendarEventsLoader(this, today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1));
        // Asks the panel to reload; its events come back through onEventsLoaded while this
        // fragment is in its listeners.
        dataManager.refresh();
    }

    /** The count of today's events, from CalendarQueryTask mode 0. */
    public void showEventCount(int count) {
        // A count that arrives before the views are bound is dropped.
        if (eventCountText != null) {
            eventCountText.setText(String.valueOf(count));
        }
    }

    @Override
    public void onEventsLoaded(ArrayList events) {
        setEvents(events);
    }

    /** Today's events: the timeline, and the next one that has not ended. */
    public void setEvents(List<CalendarEvent> events) {
        // Drops the list when H() is false or the timeline is not bound.
        if (!H() || timeline == null) return;
        timeline.setEvents(events);
        nextEvent = null;
        // Picks the first event in list order that is neither dismissed nor ended, e.g. [ended
        // 9:00, dismissed 11:00, 14:00] picks 14:00; with none left the line is set to an empty
        // string.
        for (CalendarEvent event : events) {
            if (!event.dismissed && !event.hasEnded()) {
                nextEvent = event;
                break;
            }
        }
        // Title and time range are separated by two spaces.
        nextEventText.setText(nextEvent != null ? nextEvent.title + "  " + nextEvent.formatTimeRange() : "");
    }

    /** One dot for each of the next five days, filled where the day has an event. */
    public void buildWeekStrip(boolean[] days) {
        if (weekStrip == null) return;
        // Cleared first so a repeated call replaces the labels instead of appending to them.
        weekStrip.removeAllViews();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.getDefault());
        int dim = ThemeManager.getInstance(f0()).getSubtextColor();
        // One label per array entry, starting with today, so the strip's length follows the array;
        // e.g. {true, false} on a Monday gives MON with a filled dot and TUE with a hollow one.
        for (boolean hasEvent : days) {
            TextView label = new TextView(f0());
            label.setText(weekday.format(day.getTime()).toUpperCase(Locale.getDefault()) + (hasEvent ? "\n\u25CF" : "\n\u25CB"));
            label.setTextColor(dim);
            label.setGravity(android.view.Gravity.CENTER);
            // Width 0 with weight 1 splits the strip evenly among the labels.
            weekStrip.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            // Advances one calendar day per label, rolling over month and year ends.
            day.add(Calendar.DATE, 1);
        }
    }

    @Override
    public void onEventTap(Object event) {
        openEvent((CalendarEvent) event);
    }

    public void openEvent(CalendarEvent event) {
        // Opens the event's own URI and passes its begin and end times as CalendarContract extras.
        Intent intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.eventId));
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.beginTime);
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.endTime);
        startSafely(intent);
    }

    public void openCalendarApp() {
        // CalendarContract's time path with the current epoch millis appended, which asks a
        // calendar app to open at the present moment.
        Intent intent = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(
                CalendarContract.CONTENT_URI.buildUpon().appendPath("time").build(), System.currentTimeMillis()));
        startSafely(intent);
    }

    public void openNewEvent() {
        startSafely(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI));
    }

    private void startSafely(Intent intent) {
        try {
            // FLAG_ACTIVITY_NEW_TASK is added to every intent launched here; any exception, such
            // as no app taking the intent, shows the calendar_no_app toast instead of propagating.
            j0(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            android.widget.Toast.makeText(f0(), R.string.calendar_no_app, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** In the hub's immersive mode only the clock, the date and the timeline stay. */
    public void setImmersive(boolean immersive) {
        // Stored even when the views are not bound yet.
        this.immersive = immersive;
        // actionRow also covers weekStrip, since Z binds both together.
        if (actionRow != null) {
            actionRow.setVisibility(immersive ? View.GONE : View.VISIBLE);
            weekStrip.setVisibility(immersive ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onThemeSelected(ThemeEvent event) {
        // Theme events may arrive while no view is bound; then the colours are applied by the next
        // Z instead.
        if (H() && clockText != null) applyColors();
    }

    public void applyColors() {
        ThemeManager theme = ThemeManager.getInstance(f0());
        int text = theme.getTextColor();
        int sub = theme.getSubtextColor();
        int accent = theme.getAccentColor();
        // The primary text colour goes to the clock, count and event lines and to the three
        // buttons; only the date takes the subtext colour.
        for (TextView view : new TextView[]{clockText, eventCountText, addEventText, nextEventText}) {
            view.setTextColor(text);
        }
        dateText.setTextColor(sub);
        for (TextView view : new TextView[]{permissionButton, openButton, newEventButton}) {
            view.setTextColor(text);
        }
        // The month grid draws in the popups' tone: a surface of the text colour under it.
        miniCalendar.setBackgroundColor(text);
        // The timeline takes its colours as fields, so invalidate forces a redraw with them.
        timeline.accentColor = accent;
        timeline.bodyTextColor = text;
        timeline.invalidate();
    }

    public void applyTypefaces() {
        // Guard for calls made before the views are bound.
        if (clockText == null) return;
        FontManager fonts = FontManager.getInstance(f0());
        Typeface bold = fonts.getBoldFont();
        Typeface regular = fonts.getRegularFont();
        // Bold for the two large figures, the clock and the count; the regular face for every
        // other label.
        clockText.setTypeface(bold);
        eventCountText.setTypeface(bold);
        for (TextView view : new TextView[]{dateText, addEventText, nextEventText, permissionButton, openButton, newEventButton}) {
            view.setTypeface(regular);
        }
    }
}
