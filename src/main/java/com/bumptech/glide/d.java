/*
 * Static helpers with no shared fields, grouped by task. Discovery articles are sorted and split
 * into three capped buckets. A media3 Subtitle's cues are turned into timed cue blocks for a
 * selected start time. Color pairs are derived from a ThemeEvent's colors, name and style number.
 * Other helpers handle Room cursor column lookup, EdgeEffect pulls across SDK levels, a
 * WorkManager content-URI trigger limit, media type parsing and recursive trie node encoding. The
 * dock helpers share the "opus_dock" preferences: r migrates the legacy dock list once and
 * afterwards reads the saved "dock" page, and s reports whether neither store holds anything yet.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.work.impl.WorkDatabase;

import zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle;

import app.home.HomeGridItem;
import app.home.HomeGridPersistence;
import app.home.ItemType;

import app.theme.ThemeCatalog;
import app.theme.ThemeEvent;

import palette.ColorPair;

import colors.AppStateReader;

import app.sorting.ArticleComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.agenda.AnimHolder;

public abstract class d {
   // Splits the sorted articles into up to 5 with images, up to 15 without images and up to 25 of the rest.
   public static AnimHolder a(ArrayList articles) {
      // Sorting a copy leaves the caller's list in its original order; the comparator decides
      // which articles reach each capped bucket first.
      ArrayList sorted = new ArrayList(articles);
      Collections.sort(sorted, new ArticleComparator(16));
      ArrayList withImages = new ArrayList();
      ArrayList withoutImages = new ArrayList();
      ArrayList remaining = new ArrayList();
      // Flags are indexed by position in the sorted list, so each article goes into at most one
      // bucket even when a later pass scans the same positions.
      boolean[] used = new boolean[sorted.size()];

      for(int i = 0; i < sorted.size() && withImages.size() < 5; ++i) {
         DiscoveryArticle article = (DiscoveryArticle)sorted.get(i);
         String imageUrl = article.imageUrl;
         // A URL that is null, empty or only whitespace counts as no image, so such an article is
         // never taken here.
         if (imageUrl != null && imageUrl.trim().length() != 0) {
            withImages.add(article);
            used[i] = true;
         }
      }

      for(int i = 0; i < sorted.size() && withoutImages.size() < 15; ++i) {
         if (!used[i]) {
            DiscoveryArticle article = (DiscoveryArticle)sorted.get(i);
            String imageUrl = article.imageUrl;
            if (imageUrl == null || imageUrl.trim().length() == 0) {
               withoutImages.add(article);
               used[i] = true;
            }
         }
      }

      // The last pass takes leftovers in sorted order. For example, with 8 image articles and 3
      // without, the first bucket gets 5, the second gets 3, and the remaining 3 image articles
      // land here.
      for(int i = 0; i < sorted.size() && remaining.size() < 25; ++i) {
         if (!used[i]) {
            remaining.add((DiscoveryArticle)sorted.get(i));
         }
      }

      return new AnimHolder(withImages, withoutImages, remaining);
   }

   /**
    * Only the first count slots are checked, so later slots may hold null. A count larger than the
    * array raises ArrayIndexOutOfBoundsException before any null is found.
    */
   public static void requireNoNulls(int count, Object[] values) {
      for(int index = 0; index < count; ++index) {
         if (values[index] == null) {
            StringBuilder message = new StringBuilder();
            message.append("at index ");
            message.append(index);
            // The message carries only the index of the first null slot; later slots are not
            // examined.
            throw new NullPointerException(message.toString());
         }
      }

   }

   /**
    * Hands the consumer the cues from the selected start time onward, then, when outputAllCues is
    * set, the cues before it. Each event interval becomes one CuesWithTiming through
    * emitPageRange.
    */
   public static void emitRangeForSelection(androidx.media3.extractor.text.Subtitle rangeItem, androidx.media3.extractor.text.SubtitleParser.OutputOptions selectedRange, androidx.media3.common.util.Consumer rangeConsumer) {
      long startTime = selectedRange.startTimeUs;
      int index = 0;
      int startIndex;
      // When startTimeUs equals this value, output starts at the first event and no partial block
      // is built.
      if (startTime == -9223372036854775807L) {
         startIndex = 0;
      } else {
         startIndex = rangeItem.getNextEventTimeIndex(startTime);
         // A result of -1 means no event lies after startTime, so startIndex becomes the event
         // count and the main loop emits nothing.
         if (startIndex == -1) {
            startIndex = rangeItem.getEventTimeCount();
         }

         // An event at exactly startTime is included by stepping back one. With events at 0, 1000
         // and 2000 and a start of 1000, the next index is 2 and this moves it to 1.
         if (startIndex > 0 && rangeItem.getEventTime(startIndex - 1) == startTime) {
            startIndex--;
         }
      }

      // Set when the part before the first event at or after the start time was already emitted.
      boolean emittedPartial = false;
      // With a start of 1500 and the same events, startIndex stays 2. The cues active at 1500 are
      // emitted from 1500 for 2000 - 1500 = 500, before the event at 2000.
      if (startTime != -9223372036854775807L && startIndex < rangeItem.getEventTimeCount()) {
         List items = rangeItem.getCues(startTime);
         long nextKey = rangeItem.getEventTime(startIndex);
         if (!items.isEmpty()) {
            long position = selectedRange.startTimeUs;
            if (position < nextKey) {
               rangeConsumer.accept(new androidx.media3.extractor.text.CuesWithTiming(items, position, nextKey - position));
               emittedPartial = true;
            }
         }
      }

      // Each remaining event interval is emitted in time order, starting at startIndex.
      for(int i = startIndex; i < rangeItem.getEventTimeCount(); ++i) {
         emitPageRange(rangeItem, i, rangeConsumer);
      }

      if (selectedRange.outputAllCues) {
         if (emittedPartial) {
            // After a partial block, the event that started before startTime (index 1 in the 1500
            // example) belongs to the earlier part. Its first half is emitted below instead of in
            // full.
            startIndex--;
         }

         // Here index still holds 0, so every event before startIndex is emitted from the start.
         for(; index < startIndex; ++index) {
            emitPageRange(rangeItem, index, rangeConsumer);
         }

         if (emittedPartial) {
            // Completes the interval that startTime split. In the example this is the cues from
            // 1000 with duration 1500 - 1000 = 500.
            rangeConsumer.accept(new androidx.media3.extractor.text.CuesWithTiming(rangeItem.getCues(startTime), rangeItem.getEventTime(startIndex), startTime - rangeItem.getEventTime(startIndex)));
         }
      }

   }

   /**
    * Emits the cues active at event index, lasting until the next event's time.
    */
   public static void emitPageRange(androidx.media3.extractor.text.Subtitle source, int index, androidx.media3.common.util.Consumer consumer) {
      long key = source.getEventTime(index);
      List items = source.getCues(key);
      if (!items.isEmpty()) {
         // A non-empty cue list at the last event has no later event to bound its duration, so it
         // is rejected. An empty list there is simply skipped.
         if (index == source.getEventTimeCount() - 1) {
            throw new IllegalStateException();
         }

         long duration = source.getEventTime(index + 1) - source.getEventTime(index);
         // Intervals of zero or negative length are skipped rather than emitted.
         if (duration > 0L) {
            consumer.accept(new androidx.media3.extractor.text.CuesWithTiming(items, key, duration));
         }
      }
   }

   /**
    * These three item types are the only ones f keeps in the dock.
    */
   public static boolean d(ItemType type) {
      return type == ItemType.APP || type == ItemType.SHORTCUT || type == ItemType.FOLDER;
   }

   public static boolean isDark(final ThemeEvent themeEvent) {
      // A ThemeEvent counts as dark when the value computed for its surface color exceeds 0.5.
      // Every color branch below picks its foreground or blend on this test.
      return K.a_2.d(themeEvent.surfaceColor) > 0.5;
   }

   /**
    * Picks a background and foreground pair by style number n. Values 1 to 5 have their own rules;
    * any other value returns resolveDefaultColors unchanged.
    */
   public static ColorPair g(final ThemeEvent event, final int n) {
      if (n == 1) {
         final ColorPair resolveDefaultColors = resolveDefaultColors(event);
         // Style 1 is the default pair with its third flag set to true. Every other path passes
         // false.
         return new ColorPair(resolveDefaultColors.valueA, resolveDefaultColors.secondaryValue, true);
      }
      if (n == 2) {
         int background = AppStateReader.adjustLightness(event.baseColor, 1.0f);
         // -16777216 and -1 are opaque black and opaque white as ARGB ints; these blends mix the
         // given color toward one of them.
         int foreground = AppStateReader.blend(background, 0.1f, -1);
         if (isDark(event)) {
            foreground = event.textColor;
         } else {
            background = -16448251;
         }
         return new ColorPair(background, foreground, false);
      }
      if (n == 3) {
         final int baseColor2 = event.baseColor;
         final float[] array2 = new float[3];
         Color.colorToHSV(baseColor2, array2);
         final float n3 = array2[0];
         // Rotates the hue by half a turn. The second modulo keeps the result in 0 to 360, so a
         // hue of 270 gives (450 % 360 + 360) % 360 = 90.
         array2[0] = ((n3 + 180.0f) % 360.0f + 360.0f) % 360.0f;
         int background2 = AppStateReader.adjustLightness(Color.HSVToColor(Color.alpha(baseColor2), array2), 0.85f);
         int foreground2;
         if (isDark(event)) {
            foreground2 = event.textColor;
         } else {
            background2 = AppStateReader.blend(background2, 0.65f, -16777216);
            foreground2 = AppStateReader.blend(event.baseColor, 0.2f, -1);
         }
         return new ColorPair(background2, foreground2, false);
      }
      if (n == 4) {
         final int baseColor2 = event.baseColor;
         int textColor = event.textColor;
         // The darkened base color is used only in the light branch. The dark branch blends from
         // the theme's text color instead.
         final int adjustLightness = AppStateReader.adjustLightness(baseColor2, -0.7f);
         int background3;
         if (isDark(event)) {
            background3 = AppStateReader.blend(textColor, 0.2f, -16777216);
         } else {
            background3 = AppStateReader.blend(adjustLightness, 0.55f, -16777216);
            textColor = AppStateReader.blend(adjustLightness, 0.05f, -1);
         }
         return new ColorPair(background3, textColor, false);
      }
      if (n != 5) {
         return resolveDefaultColors(event);
      }
      final String name = event.name;
      final ThemeEvent arcTheme = ThemeCatalog.arcTheme;
      // Theme names not in the table, and a null name, keep this default color.
      int n4 = -8355712;
      if (name != null) {
         switch (name) {
            case "basalt":
               n4 = -3638696;
               break;
            case "canopy":
               n4 = -12681578;
               break;
            case "carbon":
               n4 = -8341344;
               break;
            case "claret":
               n4 = ThemeCatalog.claretTheme.accentColor;
               break;
            case "cobalt":
               n4 = -2580408;
               break;
            case "harbor":
               n4 = ThemeCatalog.harborTheme.accentColor;
               break;
            case "orchard":
               n4 = ThemeCatalog.orchardTheme.accentColor;
               break;
            case "gunmetal":
               n4 = -11501400;
               break;
            case "lagoon":
               n4 = -3642800;
               break;
            case "mirage":
               n4 = ThemeCatalog.mirageTheme.accentColor;
               break;
            case "vellum":
               n4 = -12951686;
               break;
            case "velvet":
               n4 = -7688054;
               break;
            case "vesper":
               n4 = ThemeCatalog.vesperTheme.accentColor;
               break;
            case "phantom":
               n4 = -19641;
               break;
            case "arc":
               n4 = -4697073;
               break;
            case "clay":
               n4 = -9745780;
               break;
            case "dawn":
               n4 = -5745344;
               break;
            case "deep":
               n4 = -4157344;
               break;
            case "fern":
               n4 = -5218244;
               break;
            case "flux":
               n4 = -1534404;
               break;
            case "halo":
               n4 = -7644612;
               break;
            case "iris":
               n4 = -4157376;
               break;
            case "jade":
               n4 = -1542052;
               break;
            case "moss":
               n4 = -9404224;
               break;
            case "nova":
               n4 = -14708824;
               break;
            case "tide":
               n4 = -3110832;
               break;
            case "volt":
               n4 = -8695848;
               break;
            case "amber":
               n4 = -9744480;
               break;
            case "bloom":
               n4 = -12622256;
               break;
            case "cedar":
               n4 = -3638715;
               break;
            case "ember":
               n4 = ThemeCatalog.emberTheme.accentColor;
               break;
            case "flare":
               n4 = ThemeCatalog.flareTheme.accentColor;
               break;
            case "forge":
               n4 = -12943424;
               break;
            case "frost":
               n4 = -4689824;
               break;
            case "ghost":
               n4 = -4679552;
               break;
            case "linen":
               n4 = -9743048;
               break;
            case "prism":
               n4 = ThemeCatalog.prismTheme.accentColor;
               break;
            case "relic":
               n4 = ThemeCatalog.relicTheme.accentColor;
               break;
            case "siren":
               n4 = -12793462;
               break;
            case "slate":
               n4 = -3633056;
               break;
            case "toxin":
               n4 = ThemeCatalog.toxinTheme.accentColor;
               break;
            case "vapor":
               n4 = -4153264;
               break;
            case "viper":
               n4 = -1556356;
               break;
            case "obsidian":
               n4 = -10450248;
               break;
            case "porcelain":
               n4 = ThemeCatalog.porcelainTheme.accentColor;
               break;
            default:
               break;
         }
      }
      // Dark themes use the table color directly with the text color. Light ones blend it toward
      // black and take a foreground tinted from the base color.
      if (isDark(event)) {
         return new ColorPair(n4, event.textColor, false);
      }
      int blend5 = AppStateReader.blend(n4, 0.55f, -16777216);
      return new ColorPair(blend5, AppStateReader.blend(event.baseColor, 0.2f, -1), false);
   }
   /**
    * Builds the fallback pair. Monochrome themes use the accent color; all others rotate the base
    * hue by an amount chosen from the theme name's wallpaper category.
    */
   public static ColorPair resolveDefaultColors(final ThemeEvent themeEvent) {
      final int textColor = themeEvent.textColor;
      final int baseColor = themeEvent.baseColor;
      if (themeEvent.monochrome) {
         if (isDark(themeEvent)) {
            return new ColorPair(AppStateReader.blend(themeEvent.accentColor, 0.35f, -16777216), textColor, false);
         }
         final int blend = AppStateReader.blend(baseColor, 0.7f, -16777216);
         return new ColorPair(blend, AppStateReader.blend(themeEvent.accentColor, 0.15f, -1), false);
      } else {
         final int wallpaperCategory = ThemeCatalog.getWallpaperCategory(themeEvent.name);
         float n;
         // Category 0 shifts the hue by 30 degrees, 1 and 3 by 25, 4 by 15, and any other value by
         // 20.
         if (wallpaperCategory != 0) {
            if (wallpaperCategory != 1 && wallpaperCategory != 3) {
               if (wallpaperCategory == 4) {
                  n = 15.0f;
               } else {
                  n = 20.0f;
               }
            } else {
               n = 25.0f;
            }
         } else {
            n = 30.0f;
         }
         final float[] array = new float[3];
         Color.colorToHSV(baseColor, array);
         final float n2 = array[0];
         // Worked example: a base hue of 350 in category 0 gives (380 % 360 + 360) % 360 = 20. The
         // alpha of the base color is kept.
         array[0] = ((n2 + n) % 360.0f + 360.0f) % 360.0f;
         final int hsvToColor = Color.HSVToColor(Color.alpha(baseColor), array);
         if (isDark(themeEvent)) {
            return new ColorPair(hsvToColor, textColor, false);
         }
         final int blend2 = AppStateReader.blend(hsvToColor, 0.75f, -16777216);
         return new ColorPair(blend2, AppStateReader.blend(baseColor, 0.2f, -1), false);
      }
   }
   /**
    * Returns the index from findColumnIndex, or throws IllegalArgumentException listing the
    * cursor's columns to help diagnose the missing name.
    */
   public static final int getColumnIndexOrThrow(final Cursor cursor, final String str) {
      final int columnIndex = findColumnIndex(cursor, str);
      if (columnIndex >= 0) {
         return columnIndex;
      }
      String string;
      try {
         final String[] columnNames = cursor.getColumnNames();
         final StringBuilder sb = new StringBuilder();
         sb.append("");
         final int length = columnNames.length;
         int i = 0;
         int n = 0;
         while (i < length) {
            final String str2 = columnNames[i];
            // The counter puts ", " before every name except the first, so three columns give "a,
            // b, c".
            if (++n > 1) {
               sb.append((CharSequence)", ");
            }
            android.support.v4.media.session.b_2.a(sb, str2, null);
            ++i;
         }
         sb.append("");
         string = sb.toString();
      }
      catch (final Exception ex) {
         Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", ex);
         string = "unknown";
      }
      throw new IllegalArgumentException("column '" + str + "' does not exist. Available columns: " + string);
   }
   // Looks the column up by its plain name, then by its backtick-quoted name.
   public static final int findColumnIndex(final Cursor cursor, final String s) {
      int n = cursor.getColumnIndex(s);
      // Room may return column names wrapped in backticks, so the quoted form is tried when the
      // plain name misses.
      if (n < 0) {
         n = cursor.getColumnIndex("`" + s + "`");
         if (n >= 0) {
            return n;
         }
         n = -1;
      }
      return n;
   }
   /**
    * getDistance exists only from API 31. Older devices report 0, which callers receive as no
    * stretch.
    */
   public static float getEdgeDistance(final EdgeEffect edgeEffect) {
      if (Build.VERSION.SDK_INT >= 31) {
         return edgeEffect.getDistance();
      }
      return 0.0f;
   }
   public static void v(final View view, final int n) {
      // Feedback is on unless "haptic_feedback" in "opus_prefs" is explicitly false; a missing key
      // counts as enabled.
      if (view.getContext().getSharedPreferences("opus_prefs", 0).getBoolean("haptic_feedback", true)) {
         view.performHapticFeedback(n);
      }
   }
   /**
    * From API 31, onPullDistance returns how much of the pull the effect consumed. Before that,
    * onPull is called and the full requested distance n is returned as if all of it was consumed.
    */
   public static float pullEdgeDistance(final EdgeEffect edgeEffect, final float n, final float n2) {
      if (Build.VERSION.SDK_INT >= 31) {
         return edgeEffect.onPullDistance(n, n2);
      }
      edgeEffect.onPull(n, n2);
      return n;
   }

   /**
    * Throws IllegalArgumentException when the workers being enqueued, plus those already stored,
    * that have content URI triggers would exceed the configured limit.
    */
   public static final void checkContentUriTriggerLimit(WorkDatabase workDatabase, androidx.work.Configuration configuration, androidx.work.impl.WorkContinuationImpl continuation) {
      ArrayList pending = new ArrayList(Collections.singletonList(continuation));
      int enqueuedCount = 0;
      int requestedCount = 0;
      // Uses the list as a stack: each continuation is popped, its work is counted, then its
      // parents are pushed. The whole ancestor graph is therefore counted.
      while (!pending.isEmpty()) {
         if (pending.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
         }
         androidx.work.impl.WorkContinuationImpl current = (androidx.work.impl.WorkContinuationImpl) pending.remove(pending.size() - 1);
         List work = current.getWork();
         Iterable iterable = (Iterable) work;
         int triggerCount;
         if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
            triggerCount = 0;
         } else {
            triggerCount = 0;
            for (androidx.work.WorkRequest request : (Iterable<androidx.work.WorkRequest>) iterable) {
               // Only requests whose constraints carry at least one content URI trigger count. The
               // increment also guards against int overflow by throwing once the count wraps
               // negative.
               if (!request.getWorkSpec().constraints.getContentUriTriggers().isEmpty() && ++triggerCount < 0) {
                  throw new ArithmeticException("Count overflow has happened.");
               }
            }
         }
         requestedCount += triggerCount;
         List parents = current.getParents();
         if (parents != null) {
            pending.addAll(parents);
         }
      }
      // When nothing in this operation uses content URI triggers, the database is never queried
      // and the limit check is skipped.
      if (requestedCount != 0) {
         androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)",
                 0);
         WorkDatabase database = workDatabase;
         database.assertNotSuspendingTransaction();
         // The cursor is closed and the query released in the finally block, even if reading the
         // count throws. An empty result leaves the enqueued count at 0.
         Cursor cursor = androidx.room.util.DBUtil.query(database, query, false);
         try {
            if (cursor.moveToFirst()) {
               enqueuedCount = cursor.getInt(0);
            }
         } finally {
            cursor.close();
            query.release();
         }
         int limit = configuration.getContentUriTriggerWorkersLimit();
         // Example: with a limit of 8, 6 stored and 3 requested, 6 + 3 = 9 exceeds 8 and the call
         // throws. With 2 requested, 8 passes.
         if (enqueuedCount + requestedCount > limit) {
            throw new IllegalArgumentException(l.O0_2.h(l.O0_2.j("Too many workers with contentUriTriggers are enqueued:\ncontentUriTrigger workers limit: ",
                    limit, ";\nalready enqueued count: ", enqueuedCount, ";\ncurrent enqueue operation count: "), requestedCount,
                    ".\nTo address this issue you can: \n1. enqueue less workers or batch some of workers with content uri triggers together;\n2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\nPlease beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."));
         }
      }
   }

   public static A7.s_2 parseMediaType(String s) {
      Matcher typeSubtype = A7.s_2.d.matcher(s);
      // lookingAt anchors the match at the start of s but does not require it to cover the whole
      // string. The rest of s is parsed as parameters below.
      if (!typeSubtype.lookingAt()) {
         throw new IllegalArgumentException("No subtype found for: \"" + s + "\"");
      }
      // Locale.US keeps lowercasing independent of the device locale, so type and subtype compare
      // the same on every device.
      Locale locale = Locale.US;
      String type = typeSubtype.group(1).toLowerCase(locale);
      String subtype = typeSubtype.group(2).toLowerCase(locale);
      ArrayList parameters = new ArrayList();
      Matcher parameter = A7.s_2.e.matcher(s);
      int end = typeSubtype.end();
      while (end < s.length()) {
         // Each parameter must match starting exactly at end. Any gap or stray text throws and
         // quotes the unparsed tail.
         parameter.region(end, s.length());
         if (!parameter.lookingAt()) {
            throw new IllegalArgumentException("Parameter is not formatted correctly: \"" + s.substring(end) + "\" for: \"" + s + "\"");
         }
         String name = parameter.group(1);
         // A match with no name consumes its text and adds nothing, so the loop still advances.
         if (name == null) {
            end = parameter.end();
            continue;
         }
         String value = parameter.group(2);
         // Group 2 is used when present and group 3 otherwise. Only a group 2 value gets its
         // single quotes stripped, and only when it is longer than two characters, so "''" stays
         // as it is.
         if (value == null) {
            value = parameter.group(3);
         } else if (value.startsWith("'") && value.endsWith("'") && value.length() > 2) {
            // Strips the surrounding single quotes.
            value = value.substring(1, value.length() - 1);
         }
         // Names and values alternate in one list, so the array passed on holds each name at an
         // even index and its value right after it.
         parameters.add(name);
         parameters.add(value);
         end = parameter.end();
      }
      return new A7.s_2(s, type, (String[]) parameters.toArray(new String[0]));
   }

   // Writes the trie node for keys[fromIndex, toIndex) at byteIndex into sink; child nodes follow it.
   public static void encodeNodes(final long nodeOffset, final N7.h_2 sink, int byteIndex, final ArrayList keys, int fromIndex, final int toIndex, final ArrayList values) {
      // An empty key range is rejected, and every key in the range must return an a() of at least
      // byteIndex.
      if (fromIndex >= toIndex) {
         throw new IllegalArgumentException("Failed requirement.");
      }
      for (int k = fromIndex; k < toIndex; ++k) {
         if (((N7.k_2) keys.get(k)).a() < byteIndex) {
            throw new IllegalArgumentException("Failed requirement.");
         }
      }
      N7.k_2 firstKey = (N7.k_2) keys.get(fromIndex);
      final N7.k_2 lastKey = (N7.k_2) keys.get(toIndex - 1);
      int prefixValue;
      // When the first key's a() equals byteIndex, its value becomes this node's prefix value and
      // the key leaves the range; otherwise the prefix value is -1.
      if (byteIndex == firstKey.a()) {
         prefixValue = ((Number) values.get(fromIndex)).intValue();
         ++fromIndex;
         firstKey = (N7.k_2) keys.get(fromIndex);
      } else {
         prefixValue = -1;
      }
      // Comparing only the first and last key assumes the keys are ordered so that equal bytes at
      // byteIndex sit next to each other. The same assumption lets the loop below count distinct
      // bytes by counting changes between neighbours.
      if (firstKey.d(byteIndex) != lastKey.d(byteIndex)) {
         int choiceCount = 1;
         for (int l = fromIndex + 1; l < toIndex; ++l) {
            if (((N7.k_2) keys.get(l - 1)).d(byteIndex) != ((N7.k_2) keys.get(l)).d(byteIndex)) {
               ++choiceCount;
            }
         }
         // The offset past this node counts two header entries plus two entries per choice: its
         // byte, then its value or child reference. With bytes 0x61, 0x61 and 0x62 there are 2
         // choices, so the offset is 6 past the node's start.
         final long childOffset = sink.x / 4L + nodeOffset + 2L + choiceCount * 2;
         sink.Q(choiceCount);
         sink.Q(prefixValue);
         for (int m = fromIndex; m < toIndex; ++m) {
            final byte byteAt = ((N7.k_2) keys.get(m)).d(byteIndex);
            if (m == fromIndex || byteAt != ((N7.k_2) keys.get(m - 1)).d(byteIndex)) {
               // Masking with 0xFF turns a negative byte into its 0 to 255 value before it is
               // passed to Q.
               sink.Q(byteAt & 0xFF);
            }
         }
         final N7.h_2 childNodes = new N7.h_2();
         int rangeEnd;
         for (; fromIndex < toIndex; fromIndex = rangeEnd) {
            final byte rangeByte = ((N7.k_2) keys.get(fromIndex)).d(byteIndex);
            // next marks the first index after fromIndex, so the check below sees a run of exactly
            // one key when rangeEnd never moves past it.
            final int next = rangeEnd = fromIndex + 1;
            while (true) {
               if (rangeEnd >= toIndex) {
                  rangeEnd = toIndex;
                  break;
               }
               if (rangeByte != ((N7.k_2) keys.get(rangeEnd)).d(byteIndex)) {
                  break;
               }
               ++rangeEnd;
            }
            // A lone key whose a() is byteIndex + 1 stores its value inline. Any other run stores
            // a negated offset into childNodes and is encoded there recursively.
            if (next == rangeEnd && byteIndex + 1 == ((N7.k_2) keys.get(fromIndex)).a()) {
               sink.Q(((Number) values.get(fromIndex)).intValue());
            }
            else {
               sink.Q((int) (childNodes.x / 4L + childOffset) * -1);
               encodeNodes(childOffset, childNodes, byteIndex + 1, keys, fromIndex, rangeEnd, values);
            }
         }
         // The child nodes go after the whole choice table, which is where the offsets computed
         // above point.
         sink.M(childNodes);
         return;
      }
      // No branch here, so this counts how many leading bytes the first and last key share,
      // starting at byteIndex and stopping at the smaller a().
      final int min = Math.min(firstKey.a(), lastKey.a());
      int scanCount = 0;
      for (int n9 = byteIndex; n9 < min && firstKey.d(n9) == lastKey.d(n9); ++n9) {
         ++scanCount;
      }
      // The offset covers two header entries, scanCount bytes and one entry for the value or child
      // reference that follows.
      final long childOffset = sink.x / 4L + nodeOffset + 2L + scanCount + 1L;
      // The count is negated so this header's sign differs from a choice node's positive count.
      sink.Q(-scanCount);
      sink.Q(prefixValue);
      final int scanEnd = byteIndex + scanCount;
      for (; byteIndex < scanEnd; ++byteIndex) {
         sink.Q(firstKey.d(byteIndex) & 0xFF);
      }
      // A single remaining key must end exactly where the shared bytes end, or the encoding fails
      // with IllegalStateException.
      if (fromIndex + 1 == toIndex) {
         if (scanEnd != ((N7.k_2) keys.get(fromIndex)).a()) {
            throw new IllegalStateException("Check failed.");
         }
         sink.Q(((Number) values.get(fromIndex)).intValue());
         return;
      }
      final N7.h_2 childNodes = new N7.h_2();
      sink.Q((int) (childNodes.x / 4L + childOffset) * -1);
      encodeNodes(childOffset, childNodes, scanEnd, keys, fromIndex, toIndex, values);
      sink.M(childNodes);
   }
   public static int hashLong(final long n) {
      // Folds the high 32 bits into the low ones with XOR. For example, 0x100000001 gives 1 ^ 1 =
      // 0.
      return (int) (n ^ n >>> 32);
   }
   /**
    * Returns the first item whose column matches, or null when none does or when the list is null.
    */
   public static HomeGridItem q(int cellX, List items) {
      if (items == null) return null;
      for (HomeGridItem item : (List<HomeGridItem>) items) {
         if (item.cellX == cellX) return item;
      }
      return null;
   }

   /**
    * Returns the first empty dock column from 0 to 3, or -1 when all four are taken. With items in
    * columns 0, 1 and 3 it returns 2.
    */
   public static int j(final ArrayList list) {
      for (int i = 0; i < 4; ++i) {
         if (q(i, list) == null) {
            return i;
         }
      }
      return -1;
   }
   /**
    * Converts one legacy dock object into item JSON for column n, or returns null. A missing "t"
    * counts as "app"; any type other than "sc" or "app" yields null.
    */
   public static JSONObject convertLegacyDockEntry(final JSONObject jsonObject, final int n) throws JSONException {
      final String optString = jsonObject.optString("t", "app");
      if ("sc".equals(optString)) {
         final String optString2 = jsonObject.optString("u", "");
         if (optString2.isEmpty()) {
            return null;
         }
         // A shortcut keeps its stored "i" id; only a missing or empty id gets a fresh random
         // UUID.
         String s = jsonObject.optString("i", "");
         if (s.isEmpty()) {
            s = UUID.randomUUID().toString();
         }
         final JSONObject item = createItemJson(n, s, "SHORTCUT");
         item.put("intentUri", optString2);
         final String optString3 = jsonObject.optString("l", "");
         if (!optString3.isEmpty()) {
            item.put("shortcutLabel", optString3);
         }
         return item;
      }
      if ("app".equals(optString)) {
         final String optString4 = jsonObject.optString("p", "");
         if (optString4.isEmpty()) {
            return null;
         }
         final JSONObject item2 = createItemJson(n, UUID.randomUUID().toString(), "APP");
         item2.put("packageName", optString4);
         // A user serial of 0, or a missing "s", is left out of the item entirely.
         final long optLong = jsonObject.optLong("s", 0L);
         if (optLong != 0L) {
            item2.put("userSerial", optLong);
         }
         return item2;
      }
      return null;
   }

   /**
    * Every item built here sits in row 0 and spans one cell in each direction; only the column, id
    * and type vary.
    */
   public static JSONObject createItemJson(final int n, final String s, final String s2) throws JSONException {
      final JSONObject jsonObject = new JSONObject();
      jsonObject.put("id", s);
      jsonObject.put("type", s2);
      jsonObject.put("cellX", n);
      jsonObject.put("cellY", 0);
      jsonObject.put("cellSpanX", 1);
      jsonObject.put("cellSpanY", 1);
      return jsonObject;
   }

   // Keeps the first launchable item of each of the 4 dock cells and resets its row and span.
   public static ArrayList f(final ArrayList list) {
      final ArrayList list2 = new ArrayList();
      // A null list gives an empty result. Items outside columns 0 to 3, items in a column already
      // taken, and types rejected by d are skipped.
      if (list == null) {
         return list2;
      }
      final boolean[] array = new boolean[4];
      for (final HomeGridItem homeGridItem : (List<HomeGridItem>) list) {
         final int cellX = homeGridItem.cellX;
         if (cellX < 0 || cellX >= 4) {
            continue;
         }
         if (array[cellX]) {
            continue;
         }
         if (!d(homeGridItem.type)) {
            continue;
         }
         array[cellX] = true;
         // The kept items are changed in place, so the caller's objects also end up in row 0 with
         // a 1 by 1 span.
         homeGridItem.cellY = 0;
         homeGridItem.cellSpanX = 1;
         homeGridItem.cellSpanY = 1;
         list2.add(homeGridItem);
      }
      return list2;
   }

   public static ArrayList r(final Context context) {
      final SharedPreferences sharedPreferences = context.getSharedPreferences("opus_dock", 0);
      // Migration runs only while the flag is unset and the legacy "dock_apps" string exists;
      // otherwise the saved "dock" page is loaded and filtered by f.
      if (!sharedPreferences.getBoolean("dock_items_migrated", false)) {
         final String string = sharedPreferences.getString("dock_apps", null);
         if (string != null) {
            final ArrayList list = new ArrayList();
            try {
               final JSONArray jsonArray = new JSONArray(string);
               // At most the first 4 legacy entries are read, and each entry's position becomes
               // its column.
               for (int min = Math.min(4, jsonArray.length()), i = 0; i < min; ++i) {
                  final Object value = jsonArray.get(i);
                  JSONObject item;
                  if (value instanceof JSONObject) {
                     item = convertLegacyDockEntry((JSONObject)value, i);
                  }
                  else {
                     final String string2 = value.toString();
                     if (string2 == null || string2.isEmpty()) {
                        item = null;
                     }
                     else {
                        // Legacy entries are "package" or "package|userSerial".
                        final int index = string2.indexOf(124);
                        long parseLong = 0L;
                        String substring;
                        if (index < 0) {
                           substring = string2;
                        }
                        else {
                           substring = string2.substring(0, index);
                           // A serial that is not a number falls back to 0, so "com.example|x"
                           // keeps the package and drops the serial, while "com.example|10" stores
                           // serial 10.
                           try {
                              parseLong = Long.parseLong(string2.substring(index + 1));
                           }
                           catch (NumberFormatException ex) {
                              parseLong = 0L;
                           }
                        }
                        if (!substring.isEmpty()) {
                           final JSONObject appItem = createItemJson(i, UUID.randomUUID().toString(), "APP");
                           appItem.put("packageName", substring);
                           if (parseLong != 0L) {
                              appItem.put("userSerial", parseLong);
                           }
                           item = appItem;
                        }
                        else {
                           item = null;
                        }
                     }
                  }
                  if (item != null) {
                     final HomeGridItem gridItem = HomeGridItem.fromJson(item);
                     if (gridItem != null) {
                        list.add(gridItem);
                     }
                  }
               }
            }
            catch (final Exception ex2) {
               Log.w("DockRepository", "legacy dock migration failed; starting with an empty dock", ex2);
            }
            // The page is saved and the flag set even after a failure, so migration is never
            // retried. This list is returned without going through f.
            HomeGridPersistence.savePage(context, "dock", list);
            sharedPreferences.edit().putBoolean("dock_items_migrated", true).apply();
            Log.i("DockRepository", "migrated " + list.size() + " dock item(s) from legacy prefs");
            return list;
         }
      }
      return f(HomeGridPersistence.loadPageById(context, "dock"));
   }

   public static boolean s(final Context context) {
      final SharedPreferences sharedPreferences = context.getSharedPreferences("opus_dock", 0);
      // Reports true only when migration has not run, no legacy string exists and no
      // page_dock.json file exists yet.
      if (!sharedPreferences.getBoolean("dock_items_migrated", false) && sharedPreferences.getString("dock_apps", null) == null) {
         final ExecutorService executor = HomeGridPersistence.EXECUTOR;
         return !new File(HomeGridPersistence.getPagesDir(context), "page_dock.json").exists();
      }
      return false;
   }
}
