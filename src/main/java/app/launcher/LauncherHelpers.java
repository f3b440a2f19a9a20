/*
 * Static helpers for a launcher app fall into four groups. Theming walks a view tree and recolours
 * views by their string tag. Setup commits a chosen app list, filling hub slots first and then
 * free cells on home grid pages, and then broadcasts the change. Small validators and parsers
 * cover byte ranges, offsets, radix and delimiter-separated dates. Messaging delivery data is sent
 * both to analytics and to a metrics transport. Shared state is the private "opus_prefs"
 * preferences, the static counters HubAppsRepository.sequence and HomeGridPersistence.generation,
 * and the app registry. exportDeliveryMetrics drives the messaging path by calling
 * isAnalyticsMessage, logToScion and isExportToBigQueryEnabled in turn.
 */
package app.launcher;

import analytics.AnalyticsLogger;
import analytics.AnalyticsProvider;

import runtime.EventTransport;
import app.agenda.TypedHolder;
import app.agenda.NewsSection;
import app.agenda.AnimHolder;
import app.agenda.SectionType;
import app.drawer.sheet.AppEntry;
import app.folder.LauncherItem;
import app.home.HomeGridItem;
import app.home.HomeGridPersistence;
import app.home.ItemType;
import app.hub.HubAppsRepository;
import app.launcher.util.AppOptions;
import app.launcher.util.AppRegistry;
import app.prime.flow.AppSettings;
import app.theme.ThemeManager;

import broadcast.BroadcastHelper;

import callbacks.ResultHandler;

import kotlin.jvm.internal.Intrinsics;

import collections.KeyList;

import dates.DatePatterns;

import futures.FieldUpdater;
import futures.Node;
import futures.Waiter;

import androidx.core.graphics.ColorUtils;

import installations.InstallationsApi;
import installations.InstallationsClient;

import strings.MessageBuilder;

import metrics.DeliveryMetrics;
import metrics.MessageType;
import metrics.MetricsPayload;


import setup.CommitResult;


import transform.ErrorMapper;

import transport.event.Encoding;
import transport.event.Priority;
import transport.event.ProductData;
import transport.event.TransportEvent;
import app.feature.TransportFactory;

import zones.CalendarZones;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.datastore.preferences.protobuf.T_2;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;

/**
 * The class is abstract only because of the instance methods at the end; every helper above them
 * is static and can be called without a subclass.
 */
public abstract class LauncherHelpers {

    /**
     * Preference file name shared by getOpusPrefs, getBadgeColor and getBadgeStyle; renaming it
     * orphans every value already stored.
     */
    private static final String PREFS_NAME = "opus_prefs";

    /**
     * Goes through the application context, so the same file comes back whichever activity or
     * service context is passed in.
     */
    public static SharedPreferences getOpusPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Uses the keyed form of setTag, so this value does not overwrite the plain tag that
     * applyTheme reads as its theme key.
     */
    public static final void setCellTag(View v, OnBackPressedDispatcherOwner item) {
        v.setTag(2131364290, item);
    }

    /**
     * Reads the view's plain tag as a theme key, applies the matching colour or background, and
     * then recurses into every child whether or not the parent matched. A null view or theme stops
     * the walk at that node. Non-string tags and unknown keys leave the view unchanged.
     */
    public static void applyTheme(View root, ThemeManager tm) {
        if (root == null || tm == null) {
            return;
        }
        // Only String tags are theme keys; views whose plain tag holds any other object are
        // skipped here but still have their children visited below.
        Object tag = root.getTag();
        if (tag instanceof String) {
            String key = (String) tag;
            switch (key) {
                // Rounded row background: an 8dp corner radius and a hairline accent stroke, both
                // scaled by screen density.
                case "opus_prime_row": {
                    float density = root.getResources().getDisplayMetrics().density;
                    GradientDrawable bg = T_2.k(GradientDrawable.RECTANGLE);
                    bg.setCornerRadius(8f * density);
                    bg.setColor(tm.primeRow());
                    // 0.5dp in pixels, clamped so the stroke never vanishes: at density 1.0 the
                    // cast gives 0 and max makes it 1, while at density 3.0 it gives 1.
                    int strokeWidth = Math.max(1, (int) (0.5f * density));
                    bg.setStroke(strokeWidth, tm.accent30());
                    root.setBackground(bg);
                    break;
                }
                case "opus_tint_accent":
                    // The tint cases only act on ImageView and the text cases only on TextView; a
                    // key on any other view type is ignored, not an error.
                    if (root instanceof ImageView) {
                        ((ImageView) root).setColorFilter(tm.isMonochrome() ? tm.textSecondary() : tm.accent());
                    }
                    break;
                case "opus_tint_muted":
                    if (root instanceof ImageView) {
                        ((ImageView) root).setColorFilter(tm.textMuted());
                    }
                    break;
                case "opus_text_primary":
                    if (root instanceof TextView) {
                        ((TextView) root).setTextColor(tm.textPrimary());
                    }
                    break;
                case "opus_text_body":
                    if (root instanceof TextView) {
                        ((TextView) root).setTextColor(tm.getBodyTextColor());
                    }
                    break;
                case "opus_text_secondary":
                    if (root instanceof TextView) {
                        ((TextView) root).setTextColor(tm.textSecondary());
                    }
                    break;
                case "opus_text_accent":
                    if (root instanceof TextView) {
                        ((TextView) root).setTextColor(tm.isMonochrome() ? tm.textPrimary() : tm.accent());
                    }
                    break;
                case "opus_text_accent60":
                    if (root instanceof TextView) {
                        ((TextView) root).setTextColor(tm.isMonochrome() ? tm.textSecondary() : tm.accent60());
                    }
                    break;
                case "opus_text_muted":
                    if (root instanceof TextView) {
                        ((TextView) root).setTextColor(tm.textMuted());
                    }
                    break;
                case "opus_divider":
                    // An alpha of 26 out of 255 is about 10 percent opacity, so the divider is a
                    // faint wash of the accent, or of the primary text colour in monochrome mode.
                    root.setBackgroundColor(ColorUtils.setAlphaComponent(
                            tm.isMonochrome() ? tm.textPrimary() : tm.accent(), 26));
                    break;
                case "opus_divider_strong":
                    // An alpha of 77 is about 30 percent opacity of the muted text colour, which
                    // makes this divider more visible than the plain one.
                    root.setBackgroundColor(ColorUtils.setAlphaComponent(tm.textMuted(), 77));
                    break;
                case "opus_bg_accent15":
                    // In monochrome mode the accent fills become primary text at alpha 31 (about
                    // 12 percent) or 61 (about 24 percent), roughly matching the weight of the 15
                    // and 30 accent variants.
                    root.setBackgroundColor(tm.isMonochrome()
                            ? ColorUtils.setAlphaComponent(tm.textPrimary(), 31)
                            : tm.accent15());
                    break;
                case "opus_bg_accent30":
                    root.setBackgroundColor(tm.isMonochrome()
                            ? ColorUtils.setAlphaComponent(tm.textPrimary(), 61)
                            : tm.accent30());
                    break;
                case "opus_bg":
                    root.setBackgroundColor(tm.isMonochrome() ? tm.surface(255) : tm.background());
                    break;
                case "opus_bg_variant":
                    root.setBackgroundColor(tm.isMonochrome() ? tm.surface(255) : tm.backgroundVariant());
                    break;
                // The card background differs by mode: monochrome uses a 14dp radius and a
                // 153-alpha surface with no stroke, while colour mode uses a 10dp radius, the
                // variant background at 153 alpha (60 percent) and a 1dp stroke.
                case "opus_bg_variant_alpha": {
                    float density = root.getResources().getDisplayMetrics().density;
                    GradientDrawable bg = T_2.k(GradientDrawable.RECTANGLE);
                    if (tm.isMonochrome()) {
                        bg.setCornerRadius(14f * density);
                        bg.setColor(tm.surface(153));
                    } else {
                        bg.setCornerRadius(10f * density);
                        bg.setColor(ColorUtils.setAlphaComponent(tm.backgroundVariant(), 153));
                        // As with the prime row, the stroke is at least one pixel on low-density
                        // screens.
                        int strokeWidth = Math.max(1, (int) (1f * density));
                        T_2.t(tm, 26, bg, strokeWidth);
                    }
                    root.setBackground(bg);
                    break;
                }
            }
        }
        // Recursion covers the whole subtree, so calling this once on a root view themes every
        // tagged descendant.
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyTheme(vg.getChildAt(i), tm);
            }
        }
    }

    /**
     * Compares byteCount bytes starting at each offset and stops at the first mismatch. Bounds are
     * not checked here, so callers must keep both ranges inside their arrays or an
     * ArrayIndexOutOfBoundsException escapes. A zero byteCount returns true.
     */
    public static final boolean rangeEquals(int aOffset, int bOffset, int byteCount,
                          byte[] a, byte[] b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Calls checkMutable before setting locked, so a builder that is already locked is refused
     * rather than frozen twice.
     */
    public static KeyList freeze(KeyList builder) {
        builder.checkMutable();
        builder.locked = true;
        KeyList frozen = builder;
        // An empty builder is swapped for the shared EMPTY instance, so callers must use the
        // returned list rather than assume they get their builder back; the builder itself is
        // still marked locked.
        if (!(frozen.count > 0)) {
            frozen = KeyList.EMPTY;
        }
        return frozen;
    }

    /**
     * Validates a sub-range of a sequence of the given size and throws with all three values in
     * the message when the range does not fit.
     */
    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative if either one is, so a single test catches both.
        // Writing the bound as size - offset < byteCount avoids the overflow that offset +
        // byteCount could cause. Example: size 10, offset 8, byteCount 3 gives 2 < 3 and throws.
        if ((offset | byteCount) < 0 || offset > size
                || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Accepts radixes 2 through 36 inclusive and throws for anything else, with the valid range
     * written into the message.
     */
    public static void checkRadix(int radix) {
        if (2 > radix || radix >= 37) {
            StringBuilder sb = MessageBuilder.withInt(radix, "radix ", " was not in valid range ");
            StringBuilder append = sb.append(new kotlin.ranges.IntRange(2, 36));
            throw new IllegalArgumentException(append.toString());
        }
    }

    /**
     * Writes the chosen apps into hub slots 1 onward in list order and blanks the slots left over.
     * Apps that do not fit go into free cells on home-type pages, adding pages when possible. The
     * return value counts hub placements, home placements and apps that found no room. Example: 6
     * stored slots and 8 apps give 5 hub, 3 sent to the home grid.
     */
    public static CommitResult commitAppSetup(Context context, ArrayList apps) {
        Context ctx = context.getApplicationContext();
        HubAppsRepository repo = new HubAppsRepository(ctx);

        // The stored slot list decides how many hub positions exist; it must hold at least one
        // entry or the get(0) below throws.
        ArrayList slots = repo.loadSlots();
        ArrayList updated = new ArrayList(slots.size());
        updated.add((LauncherItem) slots.get(0)); // slot 0 is kept as is

        // Fill hub slots
        int appIdx = 0;
        // Positions start at 1 because slot 0 was copied through unchanged; each new item is built
        // with its list position as its slot index.
        for (int pos = 1; pos < slots.size(); pos++) {
            if (appIdx < apps.size()) {
                AppEntry entry = (AppEntry) apps.get(appIdx);
                updated.add(new LauncherItem(pos, entry.packageName, entry.activityName,
                        entry.label, entry.user, entry.userSerial, entry.userSerial != 0L));
                appIdx++;
            } else {
                // Slots beyond the app count are replaced with empty items, so apps left in hub
                // slots by an earlier commit are cleared.
                updated.add(new LauncherItem(pos));
            }
        }
        // Hub slots are saved before the home grid is touched, so if home placement fails later
        // the hub result is already saved.
        repo.saveSlots(updated);

        // Overflow apps get placed on the home screen
        List leftover = apps.subList(Math.min(appIdx, apps.size()), apps.size());
        int[] counts = new int[]{0, 0}; // [homeCount, droppedCount]

        // With no leftover apps the home grid is never loaded, and both home and dropped counts
        // stay 0.
        if (!leftover.isEmpty()) {
            AnimHolder sm = AnimHolder.getInstance(ctx);
            ArrayList homeCells = getHomeCells(sm);

            int cellIdx = 0;
            int remaining = 0;
            // remaining is both the number placed so far and the index of the next leftover app to
            // place.
            while (remaining < leftover.size()) {
                if (cellIdx >= homeCells.size()) {
                    // When every known home page has been visited, this asks for a new page and
                    // stops if that is refused. The second check also stops if the refreshed list
                    // still has no page at cellIdx, which keeps the loop from running forever.
                    if (!sm.tryAddPage()) {
                        break;
                    }
                    homeCells = getHomeCells(sm);
                    if (cellIdx >= homeCells.size()) {
                        break;
                    }
                }

                NewsSection cell = (NewsSection) homeCells.get(cellIdx);
                cellIdx++;

                ArrayList pageItems = HomeGridPersistence.loadPageById(ctx, cell.id);
                // The home grid is handled as 6 rows by 4 columns, indexed [row][column].
                boolean[][] occupied = new boolean[6][4];

                for (Object pageItem : pageItems) {
                    HomeGridItem existing = (HomeGridItem) pageItem;
                    // Spans below 1 count as 1, so an item with a zero span still blocks its own
                    // cell.
                    int sy = Math.max(1, existing.cellSpanY);
                    int sx = Math.max(1, existing.cellSpanX);
                    for (int dy = 0; dy < sy; dy++) {
                        for (int dx = 0; dx < sx; dx++) {
                            int row = existing.cellY + dy;
                            int col = existing.cellX + dx;
                            // Parts of an item that lie outside the 6x4 grid are ignored rather
                            // than causing an index error.
                            if (row >= 0 && row < 6 && col >= 0 && col < 4) {
                                occupied[row][col] = true;
                            }
                        }
                    }
                }

                int startRemaining = remaining;
                // Free cells are filled row by row, left to right. The labelled break leaves both
                // loops as soon as every leftover app has a cell.
                outer:
                for (int y = 0; y < 6; y++) {
                    for (int x = 0; x < 4; x++) {
                        if (remaining >= leftover.size()) {
                            break outer;
                        }
                        // New items go only into cells that were free before this page's pass.
                        // Each new app takes a single cell, so none of them can overlap another.
                        if (!occupied[y][x]) {
                            AppEntry entry = (AppEntry) leftover.get(remaining);
                            HomeGridItem item = new HomeGridItem(ItemType.APP,
                                    entry.packageName, entry.activityName,
                                    entry.userSerial, x, y);
                            pageItems.add(item);
                            remaining++;
                        }
                    }
                }

                // A page is written back only if at least one app was added, so pages that were
                // already full are not rewritten.
                if (remaining > startRemaining) {
                    HomeGridPersistence.savePage(ctx, cell.id, pageItems);
                }
            }

            // Apps still unplaced when pages run out are counted as dropped. Example: 3 leftovers
            // with only 2 free cells and no new page give home 2, dropped 1.
            counts[0] = remaining;
            counts[1] = leftover.size() - remaining;
        }

        // Both static counters are raised, and then the broadcast is sent so listeners reload hub
        // and home data.
        HubAppsRepository.sequence++;
        HomeGridPersistence.generation++;
        BroadcastHelper.getInstance(ctx).sendBroadcast(
                new Intent("zennotec.launcher.opus.action.HUB_CELLS_CHANGED"));

        // The hero count is appIdx, the number of apps that went into hub slots.
        CommitResult result = new CommitResult(appIdx, counts[0], counts[1]);
        Log.d("AppSetupCommit", MessageBuilder.withInts("committed: hero=", appIdx,
                " home=", counts[0], " dropped=").append(counts[1]).toString());
        return result;
    }

    /**
     * Returns the home-type sections in their original order; commitAppSetup relies on that order
     * to fill pages in sequence.
     */
    public static ArrayList getHomeCells(AnimHolder sectionManager) {
        ArrayList result = new ArrayList();
        ArrayList sections = sectionManager.getSections();
        int size = sections.size();
        for (int i = 0; i < size; i++) {
            NewsSection section = (NewsSection) sections.get(i);
            if (section.type == SectionType.HOME) {
                result.add(section);
            }
        }
        return result;
    }

    /**
     * Parses a date from the first end characters of a string into UTC epoch milliseconds. Tokens
     * are split on delimiter characters and fields may appear in any order. Any missing or
     * out-of-range field throws IllegalArgumentException.
     */
    public static long parseDate(String dateStr, int end) {
        // Skips leading delimiters so that start points at the first token.
        int start = findDelimiterIndex(dateStr, 0, end, false);

        int year = -1;
        int hour = -1;
        int dayOfMonth = -1;
        int month = -1;
        int minute = -1;
        int second = -1;
        Matcher matcher = DatePatterns.timePattern.matcher(dateStr);

        // Each pass takes one token: endRegion is the next delimiter after start, and the matcher
        // is limited to that span.
        while (start < end) {
            int endRegion = findDelimiterIndex(dateStr, start + 1, end, true);
            matcher.region(start, endRegion);
            // Patterns are tried as time, day, month, then year, and each field is filled only
            // once. A later token that would match an already-filled field falls through to the
            // next pattern or is ignored.
            if (hour == -1 && matcher.usePattern(DatePatterns.timePattern).matches()) {
                String g1 = matcher.group(1);
                Intrinsics.checkNotNullExpressionValue(g1, "matcher.group(1)");
                hour = Integer.parseInt(g1);

                String g2 = matcher.group(2);
                Intrinsics.checkNotNullExpressionValue(g2, "matcher.group(2)");
                minute = Integer.parseInt(g2);

                String g3 = matcher.group(3);
                Intrinsics.checkNotNullExpressionValue(g3, "matcher.group(3)");
                second = Integer.parseInt(g3);
            } else if (dayOfMonth == -1 && matcher.usePattern(DatePatterns.dayPattern).matches()) {
                String g1 = matcher.group(1);
                Intrinsics.checkNotNullExpressionValue(g1, "matcher.group(1)");
                dayOfMonth = Integer.parseInt(g1);
            } else if (month == -1 && matcher.usePattern(DatePatterns.monthPattern).matches()) {
                String g1 = matcher.group(1);
                Intrinsics.checkNotNullExpressionValue(g1, "matcher.group(1)");
                Locale locale = Locale.US;
                Intrinsics.checkNotNullExpressionValue(locale, "US");
                String monthStr = g1.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(monthStr,
                        "this as java.lang.String).toLowerCase(locale)");
                String re = DatePatterns.monthPattern.pattern();
                Intrinsics.checkNotNullExpressionValue(re, "MONTH_PATTERN.pattern()");
                // The month number comes from where the lowercased name sits inside the month
                // pattern's own text, divided by four. Changing that pattern's text therefore
                // changes which month number each name produces.
                month = re.indexOf(monthStr) / 4;
            } else if (year == -1 && matcher.usePattern(DatePatterns.yearPattern).matches()) {
                String g1 = matcher.group(1);
                Intrinsics.checkNotNullExpressionValue(g1, "matcher.group(1)");
                year = Integer.parseInt(g1);
            }

            // Moves start to the next non-delimiter after the current token; reaching end stops
            // the loop.
            start = findDelimiterIndex(dateStr, endRegion + 1, end, false);
        }

        // Two-digit years are widened: 70 to 99 become 1970 to 1999 and 0 to 69 become 2000 to
        // 2069. Example: 94 becomes 1994 and 05 becomes 2005. A missing year stays -1 and is
        // rejected below.
        if (70 <= year && year < 100) {
            year += 1900;
        }
        if (year >= 0 && year < 70) {
            year += 2000;
        }

        // Years below 1601 are refused, and that includes the -1 left when no year token was
        // found.
        if (year < 1601) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (month == -1) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (1 > dayOfMonth || dayOfMonth >= 32) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (hour < 0 || hour >= 24) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (minute < 0 || minute >= 60) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        if (second < 0 || second >= 60) {
            throw new IllegalArgumentException("Failed requirement.");
        }

        // UTC keeps the result independent of the device's time zone.
        GregorianCalendar parsed = new GregorianCalendar(CalendarZones.UTC);
        // With lenient mode off, a date that passes the range checks but does not exist, such as
        // day 31 in a 30-day month, throws when the time is computed instead of rolling into the
        // next month.
        parsed.setLenient(false);
        // The numeric field ids are the standard Calendar constants YEAR, MONTH, DAY_OF_MONTH,
        // HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Milliseconds are set to 0 so that no time
        // left over from construction remains in the result.
        parsed.set(1, year);
        parsed.set(2, month - 1);
        parsed.set(5, dayOfMonth);
        parsed.set(11, hour);
        parsed.set(12, minute);
        parsed.set(13, second);
        parsed.set(14, 0);
        return parsed.getTimeInMillis();
    }

    // Returns the first index whose char is a date character (invert == false)
    // or a delimiter (invert == true), or end if there is none.
    public static int findDelimiterIndex(String dateStr, int start, int end, boolean invert) {
        while (start < end) {
            char c = dateStr.charAt(start);
            boolean isDateChar = (c < ' ' && c != '\t') || c >= '\u007f'
                    || ('0' <= c && c < ':') || ('a' <= c && c < '{') || ('A' <= c && c < '[')
                    || c == ':';
            if (isDateChar == !invert) {
                return start;
            }
            start++;
        }
        return end;
    }

    /**
     * Exact matches return at once. With ignoreCase set, characters are compared by upper case and
     * then by the lower case of those upper-case forms, which also catches letters whose case
     * mappings are not one-to-one.
     */
    public static final boolean charEquals(char c, char other, boolean ignoreCase) {
        if (c == other) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upper1 = Character.toUpperCase(c);
        char upper2 = Character.toUpperCase(other);
        if (upper1 != upper2) {
            if (Character.toLowerCase(upper1) != Character.toLowerCase(upper2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the stored badge colour only if it is one of the five known names; a missing or
     * unknown value falls back to "alert".
     */
    public static String getBadgeColor(Context ctx) {
        String result = getOpusPrefs(ctx).getString("notification_badge_color", "alert");
        boolean known = "alert".equals(result) || "accent".equals(result)
                || "confirm".equals(result)
                || "amber".equals(result) || "phantom".equals(result);
        return known ? result : "alert";
    }

    /**
     * Dot style wins if counts are turned off in app settings or if the stored style is "dot";
     * anything else, including a missing value, gives "count".
     */
    public static String getBadgeStyle(Context ctx) {
        AppSettings prefs = AppSettings.getInstance(ctx);
        if (!prefs.isCountEnabled()
                || "dot".equals(getOpusPrefs(ctx).getString("notification_badge_style", "count"))) {
            return "dot";
        }
        return "count";
    }

    /**
     * Maps a single-bit flag to its bit position, from 1 giving 0 up to 256 giving 8; for example
     * 16 gives 4. Combined flags such as 3, zero, or higher bits throw IllegalArgumentException.
     */
    public static int typeToOrdinal(int type) {
        switch (type) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            case 16:
                return 4;
            case 32:
                return 5;
            case 64:
                return 6;
            case 128:
                return 7;
            case 256:
                return 8;
            default:
                throw new IllegalArgumentException(
                        T_2.o("type needs to be >= FIRST and <= LAST, type=", type));
        }
    }

    /**
     * Together the two checks cover both groups: isWhitespace includes tabs and line breaks but
     * not no-break spaces, and isSpaceChar includes Unicode space separators such as no-break
     * space.
     */
    public static final boolean isWhitespaceOrSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Collections.singletonList returns an immutable one-element list, so callers cannot add to or
     * remove from the result.
     */
    public static List singletonListOf(Object entry) {
        List result = Collections.singletonList(entry);
        Intrinsics.checkNotNullExpressionValue(result, "singletonList(...)");
        return result;
    }

    // Walks up the parent chain of the view; no parent supplies a hint here.
    public static void scanParentsForHint(EditorInfo info, InputConnection connection, TextView view) {
        if (connection != null && info.hintText == null) {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }

    /**
     * True only when the intent has extras whose analytics flag is the string "1". A null intent,
     * a direct-boot receive action, or missing extras all give false.
     */
    public static boolean isAnalyticsMessage(Intent intent) {
        if (intent == null
                || "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(intent.getAction())) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        // The flag is compared as a string, so a value stored as another type or with different
        // text does not count.
        return "1".equals(extras.getString("google.c.a.e"));
    }

    /**
     * Builds an analytics bundle from a message's extras and logs it under the given event name.
     * Nothing is logged if the app registry is not initialised.
     */
    public static void logToScion(Bundle extras, String eventName) {
        // getInstance is called only for its exception: IllegalStateException means the default
        // app is not set up, so the method returns before any analytics work.
        try {
            AppRegistry.getInstance();
        } catch (IllegalStateException ex) {
            Log.e("FirebaseMessaging",
                    "Default FirebaseApp has not been initialized. Skip logging event to GA.");
            return;
        }
        // A null bundle is replaced by an empty one so the lookups below simply find nothing.
        if (extras == null) {
            extras = new Bundle();
        }
        Bundle scionPayload = new Bundle();
        String composerId = extras.getString("google.c.a.c_id");
        if (composerId != null) {
            scionPayload.putString("_nmid", composerId);
        }
        String composerLabel = extras.getString("google.c.a.c_l");
        if (composerLabel != null) {
            scionPayload.putString("_nmn", composerLabel);
        }
        String messageLabel = extras.getString("google.c.a.m_l");
        if (!TextUtils.isEmpty(messageLabel)) {
            scionPayload.putString("label", messageLabel);
        }
        String messageChannel = extras.getString("google.c.a.m_c");
        if (!TextUtils.isEmpty(messageChannel)) {
            scionPayload.putString("message_channel", messageChannel);
        }
        // Only sender values that start with "/topics/" are recorded as a topic; direct sends
        // leave this key out.
        String topic = extras.getString("from");
        if (topic == null || !topic.startsWith("/topics/")) {
            topic = null;
        }
        if (topic != null) {
            scionPayload.putString("_nt", topic);
        }
        // Time values that are not valid integers are logged and left out, and the event is still
        // sent.
        String messageTime = extras.getString("google.c.a.ts");
        if (messageTime != null) {
            try {
                scionPayload.putInt("_nmt", Integer.parseInt(messageTime));
            } catch (NumberFormatException ex2) {
                Log.w("FirebaseMessaging", "Error while parsing timestamp in GCM event", ex2);
            }
        }
        String useDeviceTime = null;
        if (extras.containsKey("google.c.a.udt")) {
            useDeviceTime = extras.getString("google.c.a.udt");
        }
        if (useDeviceTime != null) {
            try {
                scionPayload.putInt("_ndt", Integer.parseInt(useDeviceTime));
            } catch (NumberFormatException ex3) {
                Log.w("FirebaseMessaging", "Error while parsing use_device_time in GCM event", ex3);
            }
        }
        // The display-or-data type is attached only for the two event names checked here; other
        // events carry no message type.
        String messageType = TypedHolder.isGcmNotification(extras) ? "display" : "data";
        if ("_nr".equals(eventName) || "_nf".equals(eventName)) {
            scionPayload.putString("_nmc", messageType);
        }
        // Log level 3 is Log.DEBUG, so the full payload string is built only when debug logging is
        // enabled for this tag.
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Logging to scion event=" + eventName + " scionPayload=" + scionPayload);
        }
        // If no analytics component is registered, the event is dropped with a warning instead of
        // throwing.
        AnalyticsProvider analyticsProvider = (AnalyticsProvider) AppRegistry.getInstance().getComponent(AnalyticsProvider.class);
        if (analyticsProvider == null) {
            Log.w("FirebaseMessaging", "Unable to log event: analytics library is missing");
        } else {
            ((AnalyticsLogger) analyticsProvider).logEvent("fcm", eventName, scionPayload);
        }
    }

    /**
     * Decides whether delivery metrics are exported. An explicit preference is checked first, then
     * the app manifest's metadata flag, and otherwise the result is false. An uninitialised
     * registry also gives false.
     */
    public static boolean isExportToBigQueryEnabled() {
        try {
            AppRegistry.getInstance();
        } catch (IllegalStateException ex) {
            // Device might be in direct boot mode.
            Log.i("FirebaseMessaging",
                    "FirebaseApp has not being initialized. Device might be in direct boot mode. Skip exporting delivery metrics to Big Query");
            return false;
        }
        AppRegistry registry = AppRegistry.getInstance();
        registry.ensureInitialized();
        Context applicationContext = registry.context;
        SharedPreferences preferences = applicationContext.getSharedPreferences(
                "com.google.firebase.messaging", 0);
        String key = "export_to_big_query";
        // A stored preference overrides the manifest, even when it is stored as false.
        if (preferences.contains(key)) {
            return preferences.getBoolean(key, false);
        }
        // The flag 128 is PackageManager.GET_META_DATA; without it appInfo.metaData would be null
        // and the manifest flag could never be read.
        try {
            PackageManager pm = applicationContext.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(
                        applicationContext.getPackageName(), 128);
                if (appInfo != null) {
                    Bundle bundle = appInfo.metaData;
                    if (bundle != null && bundle.containsKey(
                            "delivery_metrics_exported_to_big_query_enabled")) {
                        return appInfo.metaData.getBoolean(
                                "delivery_metrics_exported_to_big_query_enabled", false);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Has two independent steps: an analytics receive event for flagged messages, then the metrics
     * export when it is enabled. Either step can run without the other.
     */
    public static void exportDeliveryMetrics(Intent intent) {
        if (isAnalyticsMessage(intent)) {
            logToScion(intent.getExtras(), "_nr");
        }
        int priorityValue = 0;
        // Direct-boot intents and null intents skip the export without touching the registry, so
        // inside this branch the intent is always non-null.
        boolean isTransportEnabled = (intent != null
                && !"com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(intent.getAction()))
                ? isExportToBigQueryEnabled() : false;
        if (isTransportEnabled) {
            TransportFactory transportFactory = (TransportFactory) FirebaseMessaging.transportFactory.get();
            if (transportFactory == null) {
                Log.e("FirebaseMessaging",
                        "TransportFactory is null. Skip exporting message delivery metrics to Big Query");
                return;
            }
            String topic = null;
            DeliveryMetrics deliveryMetrics = null;
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    extras = Bundle.EMPTY;
                }
                Object ttlValue = extras.get("google.ttl");
                int ttl;
                // TTL may arrive as an Integer or a String; an unparseable string is logged and
                // treated as 0, and so is any other type.
                if (ttlValue instanceof Integer) {
                    ttl = (Integer) ttlValue;
                } else if (ttlValue instanceof String) {
                    try {
                        ttl = Integer.parseInt((String) ttlValue);
                    } catch (NumberFormatException unused) {
                        Log.w("FirebaseMessaging", "Invalid TTL: " + ttlValue);
                        ttl = 0;
                    }
                } else {
                    ttl = 0;
                }
                String instanceId = extras.getString("google.to");
                // When the message names no target instance, the id is fetched from the
                // installations component, blocking until it arrives. Failure there is rethrown as
                // a RuntimeException and ends the whole method, because the later catch only
                // covers the send.
                if (TextUtils.isEmpty(instanceId)) {
                    try {
                        AppRegistry registry = AppRegistry.getInstance();
                        Object lock = InstallationsClient.lock;
                        instanceId = (String) android.support.v4.media.session.b_2.d(
                                ((InstallationsClient) registry.getComponent(InstallationsApi.class)).getId());
                    } catch (ExecutionException | InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                AppRegistry registry = AppRegistry.getInstance();
                registry.ensureInitialized();
                String packageName = registry.context.getPackageName();
                MessageType messageType = TypedHolder.isGcmNotification(extras)
                        ? MessageType.DISPLAY_NOTIFICATION
                        : MessageType.DATA_MESSAGE;
                String priorityString = extras.getString("google.delivered_priority");
                int priority;
                // Priority order: a delivered priority wins; otherwise a reduced flag of "1" means
                // normal; otherwise the original priority is used. The result is 1 for high, 2 for
                // normal, and 0 for anything else.
                if (priorityString == null && "1".equals(extras.getString("google.priority_reduced"))) {
                    priority = 2;
                } else {
                    if (priorityString == null) {
                        priorityString = extras.getString("google.priority");
                    }
                    if ("high".equals(priorityString)) {
                        priority = 1;
                    } else if ("normal".equals(priorityString)) {
                        priority = 2;
                    } else {
                        priority = 0;
                    }
                }
                // The stored priority value becomes 10 for high and 5 for normal, and stays 0 if
                // unknown. Example: no delivered priority with the reduced flag "1" gives priority
                // 2 and so 5.
                if (priority == 2) {
                    priorityValue = 5;
                } else if (priority == 1) {
                    priorityValue = 10;
                }
                // Falls back from the namespaced id to the plain message_id key and then to an
                // empty string. The string fields below likewise default to "" so the metrics
                // never hold null text.
                String messageId = extras.getString("google.message_id");
                if (messageId == null) {
                    messageId = extras.getString("message_id");
                }
                if (messageId == null) {
                    messageId = "";
                }
                String from = extras.getString("from");
                if (from != null && from.startsWith("/topics/")) {
                    topic = from;
                }
                if (topic == null) {
                    topic = "";
                }
                String collapseKey = extras.getString("collapse_key");
                if (collapseKey == null) {
                    collapseKey = "";
                }
                String messageLabel = extras.getString("google.c.a.m_l");
                if (messageLabel == null) {
                    messageLabel = "";
                }
                String composerLabel = extras.getString("google.c.a.c_l");
                if (composerLabel == null) {
                    composerLabel = "";
                }
                long projectNumber = 0L;
                boolean hasProjectNumber = false;
                // The project number comes from the first source that parses: the sender id extra,
                // then the configured sender id, then the app id.
                if (extras.containsKey("google.c.sender.id")) {
                    try {
                        projectNumber = Long.parseLong(extras.getString("google.c.sender.id"));
                        hasProjectNumber = true;
                    } catch (NumberFormatException e) {
                        Log.w("FirebaseMessaging", "error parsing project number", e);
                    }
                }
                if (!hasProjectNumber) {
                    AppRegistry registry2 = AppRegistry.getInstance();
                    AppOptions options = registry2.options;
                    registry2.ensureInitialized();
                    String senderIdString = options.senderId;
                    if (senderIdString != null) {
                        try {
                            projectNumber = Long.parseLong(senderIdString);
                            hasProjectNumber = true;
                        } catch (NumberFormatException e) {
                            Log.w("FirebaseMessaging", "error parsing sender ID", e);
                        }
                    }
                    if (!hasProjectNumber) {
                        registry2.ensureInitialized();
                        String appId = options.appId;
                        // An app id that does not start with "1:" is parsed whole. One that does
                        // start with it uses the second colon-separated field: "1:42:x" gives 42.
                        // A missing or unparseable part gives 0.
                        if (!appId.startsWith("1:")) {
                            try {
                                projectNumber = Long.parseLong(appId);
                            } catch (NumberFormatException e) {
                                Log.w("FirebaseMessaging", "error parsing app ID", e);
                                projectNumber = 0L;
                            }
                        } else {
                            String[] split = appId.split(":");
                            if (split.length < 2 || split[1].isEmpty()) {
                                projectNumber = 0L;
                            } else {
                                try {
                                    projectNumber = Long.parseLong(split[1]);
                                } catch (NumberFormatException e) {
                                    Log.w("FirebaseMessaging", "error parsing app ID", e);
                                    projectNumber = 0L;
                                }
                            }
                        }
                    }
                }
                // Negative project numbers are clamped to 0 before the metrics are built.
                long senderId = projectNumber > 0L ? projectNumber : 0L;
                deliveryMetrics = new DeliveryMetrics(senderId, messageId, instanceId, messageType, packageName,
                        collapseKey, priorityValue, ttl, topic, messageLabel, composerLabel);
            }
            if (deliveryMetrics != null) {
                // Only RuntimeExceptions from building the transport or sending the event are
                // caught here; they are logged, and the message's normal handling carries on.
                try {
                    Integer productId = intent.getIntExtra("google.product_id", 111881503);
                    ProductData productData = new ProductData(productId);
                    Encoding encoding = new Encoding("proto");
                    ErrorMapper errorMapper = new ErrorMapper(17);
                    EventTransport transport = transportFactory
                            .getTransport("FCM_CLIENT_EVENT_LOGGING", encoding, errorMapper);
                    MetricsPayload payload = new MetricsPayload(deliveryMetrics);
                    transport.send(new TransportEvent(payload, Priority.DEFAULT, productData), new ResultHandler(29));
                } catch (RuntimeException e) {
                    Log.w("FirebaseMessaging", "Failed to send big query analytics payload.", e);
                }
            }
        }
    }

    /**
     * These abstract hooks are left to subclasses; none of the static helpers above call any of
     * them.
     */
    public abstract boolean compareAndSetNext(FieldUpdater future, Node expect, Node update);

    public abstract void setOwnerThread(Waiter node, Thread thread);

    public abstract void setStateValue(int value);

    public abstract boolean compareAndSetTail(FieldUpdater future, Waiter expect, Waiter update);

    public abstract boolean compareAndSetValue(FieldUpdater future, Object expect, Object update);

    public abstract void setTypefaceStyle(Typeface tf, boolean fake);

    public abstract void linkNodes(Waiter node, Waiter next);
}
