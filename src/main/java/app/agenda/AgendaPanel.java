/*
 * Builds and drives the home page's today agenda section in one of two roles, chosen by the
 * constructor. In the data role, refresh either hands cached events to registered fragments and
 * listeners when the last query is under five minutes old, or queues a query task on a
 * single-thread executor. countEvents counts non-cancelled instances in a range such as the one
 * getTodayRange returns. In the chip role, updateEvents maps package names to ordered categories
 * and builds one chip per category after a leading null-category chip, and updateChipStyles paints
 * each chip by whether its category matches activeCategory. The Object fields are cast to whatever
 * the chosen constructor stored, so a method from the other role throws ClassCastException.
 */
package app.agenda;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.T_2;

import agenda.AgendaListener;

import app.settings.ActionDispatcher;
import app.calendar.CalendarFragment;
import app.hub.CategoryCatalog;
import app.hub.CategoryIndex;
import androidx.core.content.ContextCompat;
import app.search.QueryListener;
import app.support.AppUtils;
import app.layout.motion.TaskRunnable;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.launcher.ui2.ActionClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manages the today agenda section on the home page.
 * Handles calendar permission, querying, and display.
 */
public final class AgendaPanel {
  public static volatile AgendaPanel instance;
  /** Active category of the selected chip. */
  public Object activeCategory;
  /** Main-thread handler, or the section container view. */
  public final Object container;
  /** Query executor, or the chip container layout. */
  public final Object chipContainer;
  /** Event listeners, or the query listener. */
  public final Object listeners;
  /** Event viewers, or the chip views mapped to their category. */
  public final Object sectionViews;
  /**
   * In the data role this holds the cached events that refresh hands out; in the chip role it
   * lists the categories allowed, and null, which the chip constructor leaves it as, allows every
   * category present.
   */
  public List filter;
  /**
   * In the data role this is the epoch-millisecond time of the last query, where 0 means never
   * queried; updateEvents instead uses it as a retry budget that grows in 250 ms steps.
   */
  public long lastQueryTime;
  public final Context context;

  /**
   * Data-role constructor: keeps only the application context and starts with no cached events and
   * a zero stamp, so the first refresh always queries.
   */
  public AgendaPanel(Context context) {
    this.container = new Handler(Looper.getMainLooper());
    this.chipContainer = Executors.newSingleThreadExecutor();
    this.listeners = new ArrayList<>();
    this.sectionViews = new ArrayList<>();
    this.filter = Collections.EMPTY_LIST;
    this.lastQueryTime = 0L;
    this.context = context.getApplicationContext();
  }

  /**
   * Chip-role constructor: keeps the given context for building views, and maps chip view to
   * category in a LinkedHashMap so chips are styled in insertion order.
   */
  public AgendaPanel(Context context, View container, LinearLayout chipContainer, QueryListener listener) {
    this.sectionViews = new LinkedHashMap<>();
    this.context = context;
    this.container = container;
    this.chipContainer = chipContainer;
    this.listeners = listener;
  }

  public static void checkEvents(List<CalendarEvent> events) {
    if (events == null || events.isEmpty()) {
      return;
    }
    for (CalendarEvent event : events) {
      if (!event.dismissed && event.isInProgress()) {
        return;
      }
    }
    for (CalendarEvent event : events) {
      if (!event.dismissed && !event.hasEnded()) {
        return;
      }
    }
  }

  /**
   * Returns [startMillis, endMillis] for today (full day): called at 15:00 on day D, this gives
   * D 00:00:00.000 to D 23:59:59.999, both inclusive.
   */
  public static long[] getTodayRange() {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    long start = cal.getTimeInMillis();

    cal.set(Calendar.HOUR_OF_DAY, 23);
    cal.set(Calendar.MINUTE, 59);
    cal.set(Calendar.SECOND, 59);
    cal.set(Calendar.MILLISECOND, 999);
    long end = cal.getTimeInMillis();

    return new long[]{start, end};
  }

  /**
   * Rebuilds the chips from the categories of the given packages, in CategoryCatalog order and
   * narrowed by filter. An empty package list, or no visible category, returns without touching
   * existing chips or the section's visibility.
   */
  public void updateEvents(ArrayList<String> packageNames) {
    if (packageNames.isEmpty()) {
      return;
    }

    CategoryIndex.startIndexing(context);
    if (!CategoryIndex.ready) {
      // retry every 250 ms until the index is ready, for up to 5 s in total
      if (lastQueryTime < 5000) {
        // Values 0 through 4750 pass the check, so at most 20 delayed retries are posted before
        // the method stops silently; nothing here resets the counter.
        lastQueryTime += 250;
        ((LinearLayout) chipContainer).postDelayed(new TaskRunnable(this, 14, packageNames), 250);
      }
      return;
    }

    List<String> present;
    if (!packageNames.isEmpty() && CategoryIndex.ready) {
      Map categoryByPackage = CategoryIndex.packageCategories;
      // A set, so several packages in one category still yield a single chip.
      Set<String> found = new HashSet<>();
      for (String packageName : packageNames) {
        String category = (String) categoryByPackage.get(packageName);
        if (category != null) {
          found.add(category);
        }
      }
      List<String> ordered = new ArrayList<>(found.size());
      // Walking the catalog order gives a stable chip order, and categories absent from the
      // catalog are dropped.
      for (String category : (List<String>) CategoryCatalog.getOrderedCategories()) {
        if (found.contains(category)) {
          ordered.add(category);
        }
      }
      present = ordered;
    } else {
      present = Collections.emptyList();
    }

    List<String> visible;
    if (filter == null) {
      visible = present;
    } else {
      // Here the filter's own order wins, and filter entries with no matching package are skipped.
      List<String> filtered = new ArrayList<>(filter.size());
      for (String cat : (List<String>) filter) {
        if (present.contains(cat)) {
          filtered.add(cat);
        }
      }
      visible = filtered;
    }

    if (visible.isEmpty()) {
      return;
    }

    ((LinearLayout) chipContainer).removeAllViews();
    ((LinkedHashMap) sectionViews).clear();

    // 8 dp in pixels, e.g. 16 px at density 2.0, used as the left margin between chips.
    int gap = (int) (context.getResources().getDisplayMetrics().density * 8);

    ((LinearLayout) chipContainer).addView(
        createTab(
            gap, null, context.getString(2131951769), false));
    // Chips after the leading null-category chip each take the gap as left margin and use the
    // category string as both key and label.
    for (String category : visible) {
      ((LinearLayout) chipContainer).addView(createTab(gap, category, category, true));
    }

    ((View) container).setVisibility(View.VISIBLE);
    // Styling runs only after every chip exists, because updateChipStyles walks the map that
    // createTab filled.
    updateChipStyles();
  }

  /**
   * Builds one chip and registers it in sectionViews; its click listener receives categoryKey,
   * null for the leading chip. Classic themes get capitalized 12 sp text, others upper-case 11 sp
   * text with 0.08 em letter spacing.
   */
  public TextView createTab(
      int tabGap, String categoryKey, String label, boolean hasLeftMargin) {
    Context ctx = context;
    float density = ctx.getResources().getDisplayMetrics().density;
    FontManager fonts = FontManager.getInstance(ctx);
    boolean isClassic = ThemeManager.getInstance(ctx).isClassic();

    TextView view = new TextView(ctx);
    String displayText = isClassic ? AppUtils.capitalize(label) : label.toUpperCase(Locale.ROOT);
    view.setText(displayText);
    view.setTypeface(fonts.getBoldFont());
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, isClassic ? 12 : 11);
    view.setLetterSpacing(isClassic ? 0f : 0.08f);
    view.setAllCaps(!isClassic);
    view.setSingleLine(true);
    view.setIncludeFontPadding(false);

    int hPad = (int) (12 * density);
    int vPad = (int) (6 * density);
    view.setPadding(hPad, vPad, hPad, vPad);

    LinearLayout.LayoutParams lp =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    if (hasLeftMargin) {
      lp.leftMargin = tabGap;
    }
    view.setLayoutParams(lp);
    view.setClickable(true);
    view.setFocusable(true);

    view.setOnClickListener(
        new ActionClickListener(this, 5, categoryKey));
    ((LinkedHashMap) sectionViews).put(view, categoryKey);
    return view;
  }

  public boolean hasCalendarPermission() {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Does nothing without READ_CALENDAR. Within 300000 ms, five minutes, of the last query the
   * cached events are delivered synchronously; otherwise a query task goes to the executor.
   */
  public void refresh() {
    if (!hasCalendarPermission()) {
      return;
    }
    long recencyLimit = System.currentTimeMillis();
    long stamp = lastQueryTime;
    if (stamp > 0 && recencyLimit - stamp < 300000) {
      List<CalendarEvent> current = filter;
      ArrayList viewers = (ArrayList) sectionViews;
      // Iterating a copy lets a fragment add or remove listeners during setEvents without a
      // ConcurrentModificationException.
      for (CalendarFragment dataListener : new ArrayList<CalendarFragment>((ArrayList) listeners)) {
        dataListener.setEvents(current);
      }
      if (!viewers.isEmpty()) {
        checkEvents(current);
        // Each AgendaListener gets its own copy of the events, so one listener changing its list
        // cannot affect the others or the cache.
        Iterator iterator = new ArrayList<>(viewers).iterator();
        while (iterator.hasNext()) {
          ((AgendaListener) iterator.next()).onEventsLoaded(new ArrayList(current));
        }
      }
    } else {
      ((ExecutorService) chipContainer).execute(new ActionDispatcher(21, this));
    }
  }

  /**
   * Counts visible, non-cancelled event instances in the given range.
   */
  public int countEvents(long[] todayRange) {
    // The Instances URI takes begin and end as two appended path segments, in milliseconds.
    Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
    ContentUris.appendId(builder, todayRange[0]);
    ContentUris.appendId(builder, todayRange[1]);

    // Status 2 is CalendarContract's cancelled status; a null status counts as not cancelled.
    String selection = "visible = 1 AND (eventStatus IS NULL OR eventStatus != 2)";

    try (Cursor cursor =
        context
            .getContentResolver()
            .query(
                builder.build(),
                new String[] {CalendarContract.Instances.EVENT_ID},
                selection,
                null,
                null)) {
      // Only the row count matters, so one column is projected; a null cursor or any exception,
      // such as a denied permission, gives 0, and try-with-resources closes the cursor.
      return cursor != null ? cursor.getCount() : 0;
    } catch (Exception ignored) {
      return 0;
    }
  }

  /**
   * Repaints every registered chip. A chip is selected when its category equals activeCategory,
   * and the null-category chip is selected when activeCategory is null.
   */
  public void updateChipStyles() {
    Context ctx = context;
    ThemeManager tm = ThemeManager.getInstance(ctx);
    float d = ctx.getResources().getDisplayMetrics().density;
    boolean c = tm.isClassic();

    for (Map.Entry<TextView, String> entry : ((LinkedHashMap<TextView, String>) sectionViews).entrySet()) {
      TextView v = entry.getKey();
      String cat = entry.getValue();
      boolean s;
      if (cat == null) {
        s = (String) activeCategory == null;
      } else {
        s = cat.equals((String) activeCategory);
      }

      GradientDrawable bg = T_2.k(0);
      // Each chip gets its own drawable, so color and stroke changes never leak between chips.
      bg.setCornerRadius(16 * d);

      if (c) {
        v.setTextColor(s ? tm.contrastingColor() : tm.getBodyTextColor());
        bg.setColor(s ? tm.getBackgroundColor() : tm.getTintedOverlay(255));
        v.setLetterSpacing(0f);
      } else {
        // Selected chips get highlight text, a 15% alpha highlight fill and a 1 dp highlight
        // stroke; unselected ones get a 0.5 dp stroke of the background color at 30% alpha, which
        // truncates to 0 px at density 1.0.
        v.setTextColor(s ? tm.getHighlightColor() : tm.getBodyTextColor());
        int tint = s ? tm.getHighlightColor() : tm.getBackgroundColor();
        float alpha = s ? 0.15f : 0.08f;
        bg.setColor(withAlpha(tint, alpha));
        int stroke = s ? tm.getHighlightColor() : withAlpha(tm.getBackgroundColor(), 0.3f);
        bg.setStroke((int)((s ? 1.0f : 0.5f) * d), stroke);
      }
      v.setBackground(bg);
    }
  }

  /**
   * Replaces the color's alpha while keeping RGB; e.g. 0.15 gives round(38.25) = 38 and 0.3 gives
   * round(76.5) = 77.
   */
  public static int withAlpha(int color, float alpha) {
    int a = Math.round(alpha * 255);
    return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
  }
}
