/*
 * Builds the launcher's app categories and also holds unrelated static helpers for icons,
 * drawables, animation, font-table reading and task awaiting. loadCategories assembles the enabled
 * built-in categories, then the custom categories stored as JSON in the "opus_categories"
 * preferences, and applies the saved display order. Each built-in category gets its package keys
 * from collectCategoryPackages, which draws on overrides, asset files, extras, the catalog and
 * declared platform categories. buildCategoryApps then turns those keys into at most 16 launchable
 * AppEntry objects. findCategory fills the static categoryCache lazily, and every mutator here
 * that commits a category change sets it back to null so the next lookup reloads from preferences.
 */
package opus.category;

import app.opus.launcher.ArticleAdapter;

import audio.ShortcutRunnable;

import kotlin.coroutines.Continuation;

import app.theme.ThemeManager;


import app.launcher.ui2.ItemFilter;

import listeners.ColorChangeListener;

import app.icon.load.IconDispatcher;

import app.icon.load.IconLoadTask;

import app.drawer.ImageLoadCallback;

import app.home.HomeGridItem;

import app.home.HomeGridPersistence;

import app.home.ItemType;

import app.agenda.LauncherUtils;

import app.hub.OpusCategoryCatalog;

import app.launcher2.VaultManager;

import app.exec.DirectExecutor;

import app.views.FooterView;

import callbacks.ShortcutIconCallback;

import tasks.Task;

import themed.ThemedContext;

import kotlinx.coroutines.CancellableContinuationImpl;

import insets.InsetsHelper;



import app.util.StringUtils;

import app.sorting.ArticleComparator;

import kotlin.jvm.internal.Intrinsics;

import app.layout.LayoutFactory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Process;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.K_2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads category definitions on demand.
 *
 * Built-in categories: names hardcoded here, app lists read from asset text files
 * Custom categories:   stored in SharedPreferences as JSON
 *
 * Category prefs (SharedPreferences "opus_categories"):
 *   custom_categories_json   — JSON array of custom category objects
 *   category_order           — JSON array of category names (display order), empty = default order
 *   category_app_order_<cat> — JSON array of package names (display order within category)
 */
public abstract class OpusCategories {

    // ── Cached data ──────────────────────────────────────────────────────
    public static ArrayList categoryCache;

    // ── Declared app category → packages lookup, cached ─────────────────
    // Rebuilt once the cache has expired.
    public static volatile HashMap declaredCategoryPackages;
    /**
     * Wall-clock time in milliseconds after which declaredCategoryPackages is rebuilt.
     * collectCategoryPackages reads and writes it only while holding the class lock.
     */
    public static volatile long declaredCategoryExpiry;
    /**
     * Five minutes: 5 * 60000 = 300000 ms.
     */
    private static final long DECLARED_CATEGORY_TTL_MS = 5 * 60_000L;

    // Packages that have a launcher activity, rebuilt once the cache has expired.
    public static volatile HashSet launcherPackages;
    /**
     * Set to now + 300000 ms by getLauncherPackages, which gives the same five-minute window as
     * the declared-category cache but written as a literal.
     */
    public static volatile long launcherPackagesExpiry;

    /**
     * A null name is stored as "", so the getter cannot tell "never set" from "cleared". commit()
     * writes synchronously before returning.
     */
    public static void setCurrentlyOpenedCategory(Context context, String catName) {
        context.getSharedPreferences("opus_categories", 0).edit()
                .putString("currently_opened_category", catName != null ? catName : "").commit();
    }

    /**
     * Returns "" when nothing has been stored.
     */
    public static String getCurrentlyOpenedCategory(Context context) {
        return context.getSharedPreferences("opus_categories", 0)
                .getString("currently_opened_category", "");
    }

    /**
     * Maps the ringer mode to 0 for normal, 1 for vibrate and 2 for silent. When there is no
     * AudioManager the result is 0, the same as normal.
     */
    public static int getRingerState(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return 0;
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                return 2;
            case AudioManager.RINGER_MODE_VIBRATE:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Walks a big-endian table directory to find the tagged table, then a data map inside it, and
     * returns a FooterView positioned on that map's little-endian payload. Any structural mismatch
     * ends in IOException.
     */
    public static FooterView readMetadataRepo(MappedByteBuffer byteBuffer) throws IOException {
        // Works on a duplicate so the caller's buffer keeps its position and byte order, including
        // the later switch to little-endian.
        ByteBuffer dup = byteBuffer.duplicate();
        dup.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) dup).position(dup.position() + 4);
        // The count is read as an unsigned 16-bit value. Anything above 100 is rejected as
        // unreadable before the loop runs.
        int tableCount = dup.getShort() & 0xFFFF;
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }
        ((Buffer) dup).position(dup.position() + 6);
        long metaOffset = -1L;
        // The header takes 4 + 2 + 6 = 12 bytes and each record takes 16: tag, 4 skipped bytes,
        // offset, 4 skipped bytes. For example, the third record starts at byte 12 + 2 * 16 = 44.
        for (int i = 0; i < tableCount; i++) {
            int tag = dup.getInt();
            ((Buffer) dup).position(dup.position() + 4);
            long offset = dup.getInt() & 0xFFFFFFFFL;
            ((Buffer) dup).position(dup.position() + 4);
            // 'meta' table
            if (1835365473 == tag) {
                metaOffset = offset;
                break;
            }
        }
        if (metaOffset != -1L) {
            // Subtracting the current position and then advancing by the difference lands exactly
            // on metaOffset, so the stored offset is treated as absolute from position 0.
            int skip = (int) (metaOffset - dup.position());
            ((Buffer) dup).position(dup.position() + skip);
            ((Buffer) dup).position(dup.position() + 12);
            // Count of data-map entries, read as unsigned after 12 skipped bytes of the table
            // header.
            long dataMapCount = dup.getInt() & 0xFFFFFFFFL;
            // Each entry is 12 bytes: tag, offset relative to the table start, and a length that
            // is read and discarded.
            for (int i = 0; i < dataMapCount; i++) {
                int tag = dup.getInt();
                long dataOffset = dup.getInt() & 0xFFFFFFFFL;
                dup.getInt();
                // 'Emji' / 'emji' data maps
                if (1164798569 == tag || 1701669481 == tag) {
                    ((Buffer) dup).position((int) (dataOffset + metaOffset));
                    // The payload starts at metaOffset + dataOffset. Its first int is a root
                    // offset from that point, the object table sits at that sum, and the vtable
                    // lies at the table position minus the signed int stored there. The vtable's
                    // first short is kept as its size.
                    FooterView footerView = new FooterView();
                    dup.order(ByteOrder.LITTLE_ENDIAN);
                    int rootOffset = dup.getInt(dup.position());
                    int tablePosition = dup.position() + rootOffset;
                    footerView.buffer = dup;
                    footerView.position = tablePosition;
                    int vtableOffset = footerView.vtableOffset = tablePosition - dup.getInt(tablePosition);
                    footerView.vtableSize = ((ByteBuffer) footerView.buffer).getShort(vtableOffset);
                    return footerView;
                }
            }
        }
        // Reached when no matching table exists or none of its data maps carries a matching tag.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * A completed task reports synchronously. Its exception is checked first, then cancellation
     * (as CancellationException), then its result. Otherwise the call waits on the continuation that
     * the listener completes.
     */
    public static final Object awaitTask(Task task, Continuation continuation) {
        // Any Throwable, including the checked exception from the task, leaves through rethrow, so
        // the method needs no throws clause.
        try {
            if (task.isComplete()) {
                Exception exception = task.getException();
                if (exception != null) {
                    throw exception;
                }
                if (task.cancelled) {
                    throw new CancellationException("Task " + task + " was cancelled normally.");
                }
                return task.getResult();
            }

            // The continuation is made cancellable before the listener is attached. getResult then
            // returns either the value already delivered or the coroutine suspension marker.
            CancellableContinuationImpl feedCache = new CancellableContinuationImpl(K_2.k(continuation), 1);
            feedCache.initCancellability();
            task.addOnCompleteListener(DirectExecutor.INSTANCE, new ColorChangeListener(feedCache));
            return feedCache.getResult();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * A null closeable does nothing. With no pending throwable, a close failure propagates
     * unchecked. With a pending throwable, the close failure is attached to it as suppressed, so
     * the original stays the one the caller sees.
     */
    public static final void closeWithSuppressed(Closeable closeable, Throwable th) {
        try {
            if (closeable != null) {
                if (th == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable th2) {
                    InsetsHelper.addSuppressed(th, th2);
                }
            }
        } catch (Throwable th3) {
            throw rethrow(th3);
        }
    }

    /**
     * Reflection lookups supplied by subclasses; nothing in this class calls these four abstract
     * methods.
     */
    public abstract Method findMethod(Class cls, Field field);

    public abstract Constructor findConstructor(Class cls);

    public abstract String[] getExemptionNames(Class cls);

    public abstract boolean isExempt(Class cls);

    /**
     * Prefers loadVectorDrawable while useThemedDrawable holds, and otherwise falls back to
     * Resources.getDrawable with the given theme or the resource context's own theme.
     * Resources.NotFoundException from the themed path also drops through to that fallback.
     */
    public static Drawable getThemedDrawable(Context baseContext, Context resourceContext, int drawableId, Resources.Theme theme) {
        try {
            if (useThemedDrawable) {
                return loadVectorDrawable(resourceContext, drawableId, theme);
            }
        } catch (NoClassDefFoundError unused) {
            // Missing classes switch the themed path off for the rest of the process, so later
            // calls skip straight to the fallback.
            useThemedDrawable = false;
        } catch (IllegalStateException e) {
            // When the resources belong to another package, an IllegalStateException is answered
            // with a plain getDrawable. For the app's own package it is rethrown.
            if (!baseContext.getPackageName().equals(resourceContext.getPackageName())) {
                return resourceContext.getDrawable(drawableId);
            }
            throw e;
        } catch (Resources.NotFoundException unused2) {
        }
        Resources.Theme theme2 = theme == null ? resourceContext.getTheme() : theme;
        Resources resources = resourceContext.getResources();
        return resources.getDrawable(drawableId, theme2);
    }

    /**
     * A non-null theme is wrapped in a ThemedContext carrying that theme and its resources'
     * configuration, so the drawable is inflated against it. A null theme uses the context
     * unchanged.
     */
    public static Drawable loadVectorDrawable(Context context, int i, Resources.Theme theme) {
        if (theme != null) {
            ThemedContext themedContext = new ThemedContext(context);
            themedContext.theme = theme;
            Resources resources = theme.getResources();
            themedContext.applyConfiguration(resources.getConfiguration());
            context = themedContext;
        }
        return InsetsHelper.getDrawable(context, i);
    }

    /**
     * Example: ("user", "INSERT") gives "`room_table_modification_trigger_user_INSERT`". The
     * backticks quote the whole name as one SQL identifier, and a null argument fails the
     * Intrinsics checks.
     */
    public static String buildTriggerName(String tableName, String str2) {
        Intrinsics.checkNotNullParameter(tableName, "tableName");
        Intrinsics.checkNotNullParameter(str2, "triggerType");
        return "`room_table_modification_trigger_" + tableName + "_" + str2 + "`";
    }

    /**
     * Example: 0x80FF0000 splits into red 255, green 0, blue 0 and alpha 128 / 255 = 0.50196,
     * which formats as "rgba(255,0,0,0.502)". Locale.US keeps the decimal separator a dot.
     */
    public static String colorToRgba(int i) {
        Object[] objArr = {Integer.valueOf(Color.red(i)), Integer.valueOf(Color.green(i)), Integer.valueOf(Color.blue(i)), Double.valueOf(((double) Color.alpha(i)) / 255.0d)};
        int version = android.os.Build.VERSION.SDK_INT;
        return String.format(Locale.US, "rgba(%d,%d,%d,%.3f)", Arrays.copyOf(objArr, 4));
    }

    /**
     * Does nothing when the item has no package. A user serial of 0 means the current user; any
     * other serial is resolved through LauncherUtils.
     */
    public static void loadAppIcon(ImageView imageView, HomeGridItem homeGridItem, Context context) {
        String str = homeGridItem.packageName;
        if (str == null) {
            return;
        }
        long j = homeGridItem.userSerial;
        final UserHandle userHandle;
        if (j != 0) {
            userHandle = LauncherUtils.getUserForSerial(context, j);
        } else {
            userHandle = Process.myUserHandle();
        }
        // The key "package@serial" is written to the view's tag and also handed to the callback.
        // For example, serial 10 gives "com.example@10".
        final String iconKey = str + "@" + j;
        imageView.setTag(2131363481, iconKey);
        final String pkg = str;
        final String activityName = homeGridItem.activityName;
        IconDispatcher.getInstance(context).loadIcon(pkg, activityName, userHandle, new ImageLoadCallback(iconKey, imageView, 1));
    }

    /**
     * Sets the tag on the calling thread before the load is queued on
     * HomeGridPersistence.EXECUTOR. The task receives the application context rather than the
     * caller's context.
     */
    public static void loadShortcutIcon(Context context, ImageView view, String shortcutId, String packageName, String shortcutLabel, String tagKey) {
        final Context appContext = context.getApplicationContext();
        view.setTag(2131363481, tagKey);
        HomeGridPersistence.EXECUTOR.execute(new IconLoadTask(appContext, view, shortcutId, packageName, shortcutLabel, tagKey));
    }

    /**
     * The set's length becomes the longest child's delay + duration. For example, children with
     * (delay 100, duration 200) and (0, 250) give 300 ms. The spacer is inserted at index 0 of the
     * caller's own list, and an empty list yields a 0 ms spacer.
     */
    public static void playTogetherPadded(AnimatorSet animatorSet, ArrayList animators) {
        int size = animators.size();
        long totalDuration = 0L;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) animators.get(i);
            long startDelay = animator.getStartDelay();
            totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
        }
        // Empty animator spanning the longest child, so the set lasts that long
        Animator spacer = ValueAnimator.ofInt(0, 0);
        // Without this span, the set would end by its children's own timings instead of the
        // computed maximum.
        spacer.setDuration(totalDuration);
        animators.add(0, spacer);
        animatorSet.playTogether(animators);
    }

    /**
     * Iterates from the last child down so that each removal shifts only indices already visited.
     */
    public static void removeMiniGrids(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            if ("folder_mini_grid".equals(viewGroup.getChildAt(i).getTag())) {
                viewGroup.removeViewAt(i);
            }
        }
    }

    /**
     * Replaces a folder's icon with a 2×2 preview of its first four visible items, added to the
     * icon's parent. If nothing remains after filtering, or the icon has no parent, the icon
     * instead shows a fixed resource tinted with the theme background colour.
     */
    public static void bindFolderIcon(ImageView imageView, HomeGridItem homeGridItem, Context context) {
        int backgroundColor = ThemeManager.getInstance(context).getBackgroundColor();
        float density = context.getResources().getDisplayMetrics().density;
        ViewGroup viewGroup = (ViewGroup) imageView.getParent();
        // Clears any grid from an earlier bind first, so repeated binds do not stack previews.
        removeMiniGrids(viewGroup);

        // Sorting and filtering work on a copy, so the item's own folder list keeps its order and
        // contents.
        ArrayList folderItems = new ArrayList(homeGridItem.getFolderItems());
        folderItems.sort(new ArticleComparator(19));

        VaultManager vaultManager = VaultManager.getInstance(context);
        // Items matched by the ItemFilter built on the VaultManager are dropped before slots are
        // assigned.
        folderItems.removeIf(new ItemFilter(vaultManager, 1));

        if (!folderItems.isEmpty() && viewGroup != null) {
            imageView.setImageDrawable(null);
            imageView.clearColorFilter();
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(1);
            linearLayout.setTag("folder_mini_grid");

            // Padding is 6 dp and the gaps are 3 dp, truncated to whole pixels. For example,
            // density 2.75 gives 16 px of padding and 8 px gaps.
            int i = (int) (6.0f * density);
            linearLayout.setPadding(i, i, i, i);

            int i2 = (int) (3.0f * density);
            for (int i3 = 0; i3 < 2; i3++) {
                LinearLayout rowLayout = LayoutFactory.create(context, 0);
                // Height 0 with weight 1 makes the two rows share the grid's height equally. Only
                // the second row gets the top margin, so the gap sits between the rows.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
                if (i3 == 1) {
                    layoutParams.topMargin = i2;
                }
                rowLayout.setLayoutParams(layoutParams);

                for (int i4 = 0; i4 < 2; i4++) {
                    ImageView iconView = new ImageView(context);
                    // Width 0 with weight 1 splits each row into two equal cells. Only the right
                    // cell gets the left margin.
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0, -1, 1.0f);
                    if (i4 == 1) {
                        iconParams.leftMargin = i2;
                    }
                    iconView.setLayoutParams(iconParams);
                    iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // Slot index is row * 2 + column: 0 and 1 on top, 2 and 3 below. Slots beyond
                    // the item count stay as empty views, so the grid keeps its shape.
                    int i5 = (i3 * 2) + i4;
                    if (i5 < folderItems.size()) {
                        HomeGridItem item = (HomeGridItem) folderItems.get(i5);
                        ItemType itemType = item.type;
                        String id = item.id;

                        // Web-app shortcuts go through loadShortcutIcon. Other shortcuts queue a
                        // ShortcutRunnable on the same executor with an "sc:"-prefixed tag, and
                        // app items use loadAppIcon.
                        if (itemType == ItemType.SHORTCUT) {
                            if (item.webApp) {
                                loadShortcutIcon(context, iconView, id, item.shortcutLabel, item.webUrl, StringUtils.concat("sc:", id));
                            } else {
                                String tagKey = StringUtils.concat("sc:", id);
                                ShortcutIconCallback callback = new ShortcutIconCallback(iconView, item, context);
                                Context appContext = context.getApplicationContext();
                                iconView.setTag(2131363481, tagKey);
                                HomeGridPersistence.EXECUTOR.execute(new ShortcutRunnable(appContext, id, iconView, tagKey, callback, 1));
                            }
                        } else {
                            loadAppIcon(iconView, item, context);
                        }
                    }
                    rowLayout.addView(iconView);
                }
                linearLayout.addView(rowLayout);
            }
            // The grid fills the parent as a match_parent overlay on top of the cleared icon.
            viewGroup.addView(linearLayout, new FrameLayout.LayoutParams(-1, -1));
            return;
        }
        imageView.setImageResource(2131231140);
        imageView.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
    }

    public static volatile boolean enabledFlag = true;

    /**
     * Cleared by getThemedDrawable once a NoClassDefFoundError shows the themed path is
     * unavailable.
     */
    public static volatile boolean useThemedDrawable = true;


    public static long cacheTimeoutMs = 30000L; // 30 seconds
    public static int maxRetries = 3;

    /**
     * Uses the "opus_prefs" file through the application context, not the "opus_categories" file
     * that the other methods in this class use.
     */
    public static SharedPreferences getCategoryPrefs(Context content) {
        return content.getApplicationContext().getSharedPreferences("opus_prefs", 0);
    }

    public static volatile HashMap cachedMap;
    public static volatile long cachedTime;


    /**
     * Result order before sorting is the enabled built-ins in builtinCategories order, then the
     * custom categories in stored JSON order. category_order then re-sorts the whole list.
     */
    public static ArrayList loadCategories(Context context) {
        int i = 0;
        SharedPreferences preferences = context.getSharedPreferences("opus_categories", 0);
        Set enablePackages = getEnabledBuiltinCategories(preferences);
        LinkedHashMap findPosition = loadBuiltinOverrideLists(preferences);

        ArrayList arrayList = new ArrayList();
        ArrayList builtinCategories = builtinCategories();
        int size = builtinCategories.size();
        int i2 = i;
        while (i2 < size) {
            Object next = builtinCategories.get(i2);
            CategoryInfo bundle = (CategoryInfo) next;
            // Only enabled built-ins are included. On the very first run the enabled set is seeded
            // with Social and Music.
            if (enablePackages.contains(bundle.name)) {

                // An override list for this name, if present, is used instead of every other
                // package source.
                List collectCategoryPackages = collectCategoryPackages(context, preferences, (CategoryInfo) next, findPosition);

                ArrayList buildCategoryApps = buildCategoryApps(context, bundle.name, collectCategoryPackages);
                bundle.apps = buildCategoryApps;
                arrayList.add(bundle);
            }

            i2++;
        }

        ArrayList arrayList2 = new ArrayList();

        String string = preferences.getString("custom_categories_json", null);

        if (!TextUtils.isEmpty(string)) {
            try {
                JSONArray jSONArray = new JSONArray(string);
                int i3 = i;

                while (true) {
                    int y = i3;
                    if (y >= jSONArray.length()) {
                        break;
                    }
                    JSONObject jSONObject = jSONArray.getJSONObject(y);
                    // Entries without a name are skipped. A missing glyph name becomes
                    // "ic_cat_default", and declaredCategory -1 keeps custom categories out of the
                    // platform-category lookup.
                    String optString = jSONObject.optString("name", null);
                    if (!TextUtils.isEmpty(optString)) {
                        String optString2 = jSONObject.optString("glyphResName", "ic_cat_default");

                        ArrayList collected = new ArrayList();
                        JSONArray jSONArray2 = jSONObject.optJSONArray("packages");

                        if (jSONArray2 != null) {
                            int i5 = i;
                            while (i5 < jSONArray2.length()) {
                                int z = i5 + 1;
                                String optString3 = jSONArray2.optString(i5, null);
                                if (!TextUtils.isEmpty(optString3)) {
                                    collected.add(optString3);
                                }

                                i5 = z;
                            }
                        }

                        CategoryInfo categoryInfo = new CategoryInfo();
                        categoryInfo.glyphResId = -1;
                        categoryInfo.name = optString;
                        categoryInfo.glyphResName = optString2;
                        categoryInfo.custom = true;
                        categoryInfo.assetFile = null;
                        categoryInfo.declaredCategory = -1;
                        categoryInfo.apps = buildCategoryApps(context, optString, collected);
                        arrayList2.add(categoryInfo);
                    }

                    i3 = y + 1;
                }
            } catch (JSONException e) {
                // A malformed array or element stops parsing, but the categories already parsed
                // are still appended below.
                Log.w("OpusCategory", "Failed to parse custom categories JSON", e);
            }
        }
        arrayList.addAll(arrayList2);
        String string2 = preferences.getString("category_order", null);
        if (!TextUtils.isEmpty(string2)) {
            try {
                JSONArray jSONArray3 = new JSONArray(string2);
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                for (int order = 0; order < jSONArray3.length(); order++) {
                    linkedHashMap.put(jSONArray3.getString(order), Integer.valueOf(order));
                }
                // Collections.sort is stable, so categories that compare equal keep their
                // built-in-then-custom order.
                Collections.sort(arrayList, new CalculatorTabFragment(linkedHashMap, 0));
            } catch (JSONException e2) {
                Log.w("OpusCategory", "Failed to parse category order JSON", e2);
            }
        }
        return arrayList;
    }

    /**
     * Set of packages that own a MAIN/LAUNCHER activity, rebuilt at most every five minutes.
     * Building and reading happen under the class lock, so concurrent callers share one rebuild.
     */
    public static Set getLauncherPackages(Context context) {
        synchronized (OpusCategories.class) {
            if (launcherPackages != null && System.currentTimeMillis() < launcherPackagesExpiry) {
                return launcherPackages;
            }
            HashSet allowedPackages = new HashSet();
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (!(activityInfo == null || activityInfo.packageName == null)) {
                    allowedPackages.add(activityInfo.packageName);
                }
            }
            launcherPackages = allowedPackages;

            launcherPackagesExpiry = System.currentTimeMillis() + 300000L;
            return allowedPackages;
        }
    }

    /**
     * An existing override list is returned as is, by reference. Otherwise the sources are merged
     * in this order: asset file, saved extras, catalog, then platform-declared category. The
     * LinkedHashSet drops duplicates and keeps each key at its first position.
     */
    public static List collectCategoryPackages(Context context, SharedPreferences preferences, CategoryInfo categoryInfo, LinkedHashMap linkedHashMap) {
        if (linkedHashMap != null && linkedHashMap.containsKey(categoryInfo.name)) {
            return (List) linkedHashMap.get(categoryInfo.name);
        }
        Set linkedHashSet = new LinkedHashSet();
        String str = categoryInfo.assetFile;
        ArrayList arrayList = new ArrayList();

        if (!TextUtils.isEmpty(str)) {
            InputStream open = null;
            try {
                try {
                    open = context.getAssets().open(str);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
                    StringBuilder sb = new StringBuilder();

                    // Lines are joined with commas before splitting, so both one-per-line and
                    // comma-separated files work. For example, "a,b\nc" gives a, b, c, and blank
                    // pieces are dropped.
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(readLine);
                    }
                    for (String s : sb.toString().split(",")) {
                        String trim = s.trim();
                        if (!trim.isEmpty()) {
                            arrayList.add(trim);
                        }
                    }
                } catch (IOException unused) {
                    // An unreadable or missing asset is only logged. The category still gets its
                    // other sources and anything read before the failure.
                    Log.w("OpusCategory", "Asset file not found or unreadable: " + str);
                }
                if (open != null) {
                    try {
                        open.close();
                    } catch (IOException unused3) {
                    }
                }

            } catch (Throwable th) {
                if (open != null) {
                    try {
                        open.close();
                    } catch (IOException unused4) {
                    }
                }
                throw th;
            }
        }

        linkedHashSet.addAll(arrayList);
        linkedHashSet.addAll(loadCategoryExtraApps(preferences, categoryInfo.name));
        OpusCategoryCatalog catalog = OpusCategoryCatalog.instance;
        // The catalog is built once from its cached data, using double-checked locking on its
        // class.
        if (catalog == null) {
            synchronized (OpusCategoryCatalog.class) {
                if (OpusCategoryCatalog.instance == null) {
                    OpusCategoryCatalog.instance = OpusCategoryCatalog.parseCatalog(OpusCategoryCatalog.readCache(context));
                }
                catalog = OpusCategoryCatalog.instance;
            }
        }
        List catalogPackages = (List) ((Map) catalog.delegate).get(categoryInfo.name);
        linkedHashSet.addAll(catalogPackages == null ? Collections.EMPTY_LIST : catalogPackages);
        int i2 = categoryInfo.declaredCategory;
        List declaredPackages;
        // A declared category of -1 means there is no platform category to query.
        if (i2 == -1) {
            declaredPackages = Collections.EMPTY_LIST;
        } else {
            HashMap findPackagesForCategoryId;
            synchronized (OpusCategories.class) {
                if (declaredCategoryPackages != null && System.currentTimeMillis() < declaredCategoryExpiry) {
                    findPackagesForCategoryId = declaredCategoryPackages;
                } else {
                    // Groups installed applications by their declared category, skipping those
                    // with category -1. If listing fails, the partial map is still cached for the
                    // full TTL.
                    HashMap hi = new HashMap();
                    try {
                        for (ApplicationInfo applicationInfo : context.getApplicationContext().getPackageManager().getInstalledApplications(0)) {
                            if (!(applicationInfo == null || applicationInfo.packageName == null || applicationInfo.category == -1)) {
                                List list = (List) hi.get(Integer.valueOf(applicationInfo.category));
                                if (list == null) {
                                    list = new ArrayList();
                                    hi.put(Integer.valueOf(applicationInfo.category), list);
                                }
                                list.add(applicationInfo.packageName);
                            }
                        }
                    } catch (Exception e) {
                        Log.w("OpusCategory", "Could not read declared app categories", e);
                    }

                    // Each list is made unmodifiable before the map is published, so callers
                    // sharing the cached map cannot change it.
                    for (Map.Entry entry : (Set<Map.Entry>) hi.entrySet()) {
                        entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
                    }
                    declaredCategoryPackages = hi;
                    declaredCategoryExpiry = System.currentTimeMillis() + DECLARED_CATEGORY_TTL_MS;
                    findPackagesForCategoryId = hi;
                }
            }

            declaredPackages = (List) findPackagesForCategoryId.get(Integer.valueOf(i2));
            if (declaredPackages == null) {
                declaredPackages = Collections.EMPTY_LIST;
            }
        }
        linkedHashSet.addAll(declaredPackages);
        return new ArrayList(linkedHashSet);
    }


    /**
     * Name match ignores case, and a null name returns null. The first call fills categoryCache
     * from the application context, and that cache has no expiry; it is reloaded only after a
     * mutator clears it.
     */
    public static CategoryInfo findCategory(Context context, String str) {
        if (str != null) {
            ArrayList arrayList = categoryCache;
            if (arrayList == null) {
                Context applicationContext = context.getApplicationContext();
                ArrayList list = loadCategories(applicationContext);
                categoryCache = list;
                arrayList = list;
            }
            Iterator it = (Iterator) arrayList.iterator();
            while (it.hasNext()) {
                CategoryInfo categoryInfo = (CategoryInfo) it.next();
                if (categoryInfo.name.equalsIgnoreCase(str)) {
                    return categoryInfo;
                }
            }
        }
        return null;
    }

    /**
     * Turns package keys into AppEntry objects, keeping only keys whose package has a launcher
     * activity and a readable label. Then it applies the saved order for this category name and
     * caps the result at 16.
     */
    public static ArrayList buildCategoryApps(Context context, String str, List list) {
        PackageManager packageManager = context.getPackageManager();
        Set launcherPackages = getLauncherPackages(context);
        LinkedHashMap linkedHashMap = new LinkedHashMap();

        for (Object obj : list) {
            String str2 = (String) obj;
            // Duplicates are detected by the raw key, so the same package under two different
            // serials yields two entries.
            if (!TextUtils.isEmpty(str2) && !linkedHashMap.containsKey(str2)) {
                String[] keyParts = AppEntry.parseKey(str2);
                String str3 = keyParts[0];
                // The second part from AppEntry.parseKey is parsed with Long.valueOf as the user
                // serial.
                Long valueOf = Long.valueOf(keyParts[1]);
                long longValue = valueOf.longValue();
                if (!launcherPackages.contains(str3)) {
                    continue;
                } else {

                    try {
                        String label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(str3, 0)).toString();

                        String className = null;
                        try {
                            // The launch activity's class name is optional. Any failure here
                            // leaves className null but still keeps the entry.
                            Intent launchIntent = packageManager.getLaunchIntentForPackage(str3);
                            if (launchIntent != null) {
                                ComponentName component = launchIntent.getComponent();
                                if (component != null) {
                                    className = component.getClassName();
                                }
                            }
                        } catch (Exception unused) {
                        }
                        AppEntry appEntry = new AppEntry();
                        appEntry.packageName = str3;
                        appEntry.className = className;
                        appEntry.label = label;
                        appEntry.userSerial = longValue;
                        linkedHashMap.put(str2, appEntry);
                    } catch (PackageManager.NameNotFoundException unused) {
                        continue;
                    }
                }
            }

        }
        ArrayList arrayList = new ArrayList(linkedHashMap.values());

        ArrayList arrayList2 = arrayList;
        SharedPreferences sharedPreferences = context.getSharedPreferences("opus_categories", 0);

        // The order key is tied to the category name, which is why updateCustomCategory moves it
        // on rename.
        Object string = sharedPreferences.getString("category_app_order_" + str, null);
        if (!TextUtils.isEmpty((String) string)) {
            try {
                JSONArray jSONArray = new JSONArray((String) string);
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                for (int i = 0; i < jSONArray.length(); i++) {
                    linkedHashMap2.put(jSONArray.getString(i), Integer.valueOf(i));
                }
                Collections.sort(arrayList2, new CalculatorTabFragment(linkedHashMap2, 1));
            } catch (JSONException e) {
                Log.w("OpusCategory", "Failed to parse app order for " + str, e);
            }
        }

        // The cap applies after sorting, so the saved order decides which apps survive. For
        // example, 20 matches keep the first 16 in order.
        return arrayList2.size() > 16 ? new ArrayList(arrayList2.subList(0, 16)) : arrayList2;
    }

    /**
     * Parses category name → list of non-empty package keys. Values that are not arrays are
     * skipped, and malformed JSON is logged and yields an empty map.
     */
    public static LinkedHashMap loadBuiltinOverrideLists(SharedPreferences sharedPreferences) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        String string = sharedPreferences.getString("builtin_category_overrides_json", null);
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject loadBuiltinOverridesJson = new JSONObject(string);

                Iterator<String> keys = loadBuiltinOverridesJson.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONArray optJSONArray = loadBuiltinOverridesJson.optJSONArray(key);
                    if (!(optJSONArray == null)) {
                        ArrayList arrayList = new ArrayList(optJSONArray.length());

                        for (int i = 0; i < optJSONArray.length(); i++) {
                            String optString = optJSONArray.optString(i, null);
                            if (!TextUtils.isEmpty(optString)) {
                                arrayList.add(optString);
                            }
                        }
                        linkedHashMap.put(key, arrayList);
                    }
                }
            } catch (JSONException e) {
                Log.w("OpusCategory", "Failed to parse built-in overrides JSON", e);
                return linkedHashMap;
            }
        }
        return linkedHashMap;
    }

    /**
     * Returns a mutable object that callers edit and write back. Empty or malformed data yields a
     * fresh empty object, so the next write replaces it.
     */
    public static JSONObject loadBuiltinOverridesJson(SharedPreferences sharedPreferences) {
        JSONObject finalResult;
        String string = sharedPreferences.getString("builtin_category_overrides_json", null);
        if (TextUtils.isEmpty(string)) {
            return new JSONObject();
        }
        try {

            finalResult = new JSONObject(string);
        } catch (JSONException e) {
            finalResult = new JSONObject();
        }
        return finalResult;
    }


    /**
     * The first call persists the Social and Music default, so later calls read the stored set.
     * After that, even an empty stored value stays empty rather than reverting to the default.
     */
    public static LinkedHashSet getEnabledBuiltinCategories(SharedPreferences sharedPreferences) {
        if (!sharedPreferences.contains("enabled_builtin_categories")) {
            LinkedHashSet linkedHashSet = new LinkedHashSet(Arrays.asList("Social", "Music"));
            SharedPreferences.Editor edit = sharedPreferences.edit();

            edit.putString("enabled_builtin_categories", android.text.TextUtils.join(",", linkedHashSet)).commit();
            return linkedHashSet;
        }
        return loadEnabledBuiltinCategories(sharedPreferences);
    }

    /**
     * Stored as one comma-joined string. Pieces are trimmed and blanks dropped, so a name
     * containing a comma cannot round-trip.
     */
    public static LinkedHashSet loadEnabledBuiltinCategories(SharedPreferences sharedPreferences) {
        String string = sharedPreferences.getString("enabled_builtin_categories", null);
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        if (!android.text.TextUtils.isEmpty(string)) {
            for (String str : string.split(",")) {
                String trim = str.trim();
                if (!trim.isEmpty()) {
                    linkedHashSet.add(trim);
                }
            }
        }
        return linkedHashSet;
    }

    /**
     * Uses the same comma-separated format, under the key "category_extra_apps_" followed by the
     * category name.
     */
    public static ArrayList loadCategoryExtraApps(SharedPreferences sharedPreferences, String categoryName) {
        String str = "category_extra_apps_" + categoryName;
        String string = sharedPreferences.getString(str, null);
        ArrayList arrayList = new ArrayList();

        if (!android.text.TextUtils.isEmpty(string)) {
            for (String str2 : string.split(",")) {
                String trim = str2.trim();
                if (!trim.isEmpty()) {
                    arrayList.add(trim);
                }
            }
        }

        return arrayList;
    }

    // ── Remove / Disable ─────────────────────────────────────────────────

    /**
     * Remove an app from a category. A custom category with that name is edited
     * first; otherwise the built-in category's override list is rewritten.
     */
    public static void removeAppFromCategory(Context context, String str, String str2) {
        boolean updated = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("opus_categories", 0);
        // Try removing from custom categories first
        JSONArray loadCustomCategories = loadCustomCategories(sharedPreferences);
        // Rebuilds the whole custom array and filters the packages of every entry with a matching
        // name. If the name matches no entry, or an element fails to parse, control falls through
        // to the built-in path.
        try {
            JSONArray jSONArray = new JSONArray();
            for (int i2 = 0; i2 < loadCustomCategories.length(); i2++) {
                JSONObject jSONObject = loadCustomCategories.getJSONObject(i2);
                if (str.equals(jSONObject.optString("name", null))) {
                    JSONArray optJSONArray = jSONObject.optJSONArray("packages");
                    JSONArray jSONArray2 = new JSONArray();
                    if (optJSONArray != null) {
                        for (int i5 = 0; i5 < optJSONArray.length(); i5++) {
                            String optString = optJSONArray.optString(i5, null);
                            if (!TextUtils.isEmpty(optString) && !optString.equals(str2)) {
                                jSONArray2.put(optString);
                            }
                        }
                    }
                    jSONObject.put("packages", jSONArray2);
                    updated = true;
                }
                jSONArray.put(jSONObject);
            }
            if (updated) {
                sharedPreferences.edit().putString("custom_categories_json", jSONArray.toString()).commit();
                categoryCache = null;
                return;
            }
        } catch (JSONException e) {
            Log.w("OpusCategory", "Failed to remove from custom category " + str, e);
        }

        // The built-in path edits the existing override if there is one. Otherwise it first
        // snapshots the merged sources into a new override, which from then on replaces those
        // sources for this category.
        JSONObject loadBuiltinOverridesJson = loadBuiltinOverridesJson(sharedPreferences);
        try {
            JSONArray jSONArray3 = loadBuiltinOverridesJson.optJSONArray(str);
            ArrayList arrayList = new ArrayList();
            if (jSONArray3 != null) {
                for (int i5 = 0; i5 < jSONArray3.length(); i5++) {
                    String optString = jSONArray3.optString(i5, null);
                    if (!TextUtils.isEmpty(optString)) {
                        arrayList.add(optString);
                    }
                }
            } else {
                CategoryInfo builtinCategory = findBuiltinCategory(str);
                if (!(builtinCategory == null)) {
                    arrayList.addAll(collectCategoryPackages(context, sharedPreferences, builtinCategory, null));
                }
            }
            // List.remove(Object) drops only the first occurrence of the key.
            arrayList.remove(str2);

            JSONArray jSONArray4 = new JSONArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String str3 = (String) it.next();
                jSONArray4.put(str3);
            }
            // A name that is neither custom nor built-in still gets an override entry, in that
            // case an empty array.
            loadBuiltinOverridesJson.put(str, jSONArray4);
            sharedPreferences.edit().putString("builtin_category_overrides_json", loadBuiltinOverridesJson.toString()).commit();
            categoryCache = null;
        } catch (JSONException e) {
            Log.w("OpusCategory", "Failed to remove from built-in category " + str, e);
        }

    }

    /**
     * Disable (hide) a built-in category by removing it from the enabled set.
     */

    public static void disableBuiltinCategory(Context context, String str) {
        // Reads the stored set without seeding defaults, removes the name and writes the
        // comma-joined remainder back.
        SharedPreferences sharedPreferences = context.getSharedPreferences("opus_categories", 0);
        Set loadEnabledBuiltinCategories = loadEnabledBuiltinCategories(sharedPreferences);
        loadEnabledBuiltinCategories.remove(str);
        sharedPreferences.edit().putString("enabled_builtin_categories", android.text.TextUtils.join(",", loadEnabledBuiltinCategories)).commit();
        categoryCache = null;

    }

    /**
     * The match is case-sensitive, unlike findCategory. Each call scans a freshly built list.
     */
    public static CategoryInfo findBuiltinCategory(String str) {
        Iterator it = builtinCategories().iterator();

        while (true) {

            if (!it.hasNext()) {
                return null;
            }

            CategoryInfo categoryInfo = (CategoryInfo) it.next();
            if (categoryInfo.name.equals(str)) {
                return categoryInfo;
            }
        }

    }

    /**
     * Each call creates new CategoryInfo objects, so a caller that sets apps on one does not
     * affect other callers. The first argument is the declared platform category, with -1 meaning
     * none, followed by the name, the asset file and the glyph name.
     */
    public static ArrayList builtinCategories() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new CategoryInfo(0, "Games", "games.txt", "ic_cat_games"));
        arrayList.add(new CategoryInfo(-1, "Social", "social.txt", "ic_cat_social"));
        arrayList.add(new CategoryInfo(1, "Music", "music.txt", "ic_cat_music"));
        arrayList.add(new CategoryInfo(3, "Photos", "photos.txt", "ic_cat_photos"));
        arrayList.add(new CategoryInfo(7, "Productivity", "productivity.txt", "ic_cat_productivity"));
        arrayList.add(new CategoryInfo(2, "Entertainment", "entertainment.txt", "ic_cat_entertainment"));
        arrayList.add(new CategoryInfo(-1, "Shopping", "shopping.txt", "ic_cat_shopping"));
        arrayList.add(new CategoryInfo(-1, "Business", "business.txt", "ic_cat_business"));
        arrayList.add(new CategoryInfo(-1, "Tools", "tools.txt", "ic_cat_tools"));
        arrayList.add(new CategoryInfo(6, "Transport", "transport.txt", "ic_cat_transport"));
        arrayList.add(new CategoryInfo(-1, "Media", "media.txt", "ic_cat_media"));
        arrayList.add(new CategoryInfo(-1, "Lifestyle", "lifestyle.txt", "ic_cat_lifestyle"));
        arrayList.add(new CategoryInfo(-1, "Kids", "kids.txt", "ic_cat_kids"));
        arrayList.add(new CategoryInfo(-1, "Payment", "payment.txt", "ic_cat_payment"));
        arrayList.add(new CategoryInfo(-1, "Personalisation", "personalisation.txt", "ic_cat_personalisation"));
        return arrayList;
    }


    /**
     * Never returns null: an empty or malformed value gives an empty array.
     */
    public static JSONArray loadCustomCategories(SharedPreferences sharedPreferences) {
        String string = sharedPreferences.getString("custom_categories_json", null);
        if (android.text.TextUtils.isEmpty(string)) {
            return new JSONArray();
        }
        try {
            return new JSONArray(string);
        } catch (JSONException unused) {
            return new JSONArray();
        }
    }

    /**
     * Adds new keys up to the free room, 16 minus the current app count. The counts of added keys
     * and of keys turned away for lack of room go into the returned ArticleAdapter. Nulls, empties
     * and keys already present are ignored without counting. For example, a category holding 14
     * apps offered 5 new keys gets 2 added and 3 counted as overflow.
     */
    public static ArticleAdapter addPackagesToCategory(Context context, String str, List list) {
        if (list != null && !list.isEmpty()) {
            CategoryInfo findCategory = findCategory(context, str);
            int appCount = findCategory == null ? 0 : findCategory.getAppCount();
            int max = Math.max(0, 16 - appCount);
            if (max == 0) {
                return new ArticleAdapter(0, list.size());
            } else {
                Set linkedHashSet = new LinkedHashSet();
                if (!(findCategory == null || findCategory.apps == null)) {
                    for (Object appEntry : findCategory.apps) {
                        linkedHashSet.add(((AppEntry) appEntry).getKey());
                    }
                }
                ArrayList arrayList = new ArrayList();
                int i = 0;
                for (Object obj : list) {
                    String str2 = (String) obj;
                    if (!(str2 == null || str2.isEmpty() || linkedHashSet.contains(str2))) {
                        if (arrayList.size() < max) {
                            arrayList.add(str2);
                            linkedHashSet.add(str2);
                        } else {
                            i++;
                        }
                    }
                }
                if (arrayList.isEmpty()) {
                    return new ArticleAdapter(0, i);
                }
                // Built-in or unknown names append to their override array when one exists, and
                // otherwise to the comma-separated extras. An unknown name therefore creates
                // extras under that name.
                if (findCategory == null || !findCategory.custom) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("opus_categories", 0);
                    JSONObject loadBuiltinOverridesJson = loadBuiltinOverridesJson(sharedPreferences);
                    JSONArray optJSONArray = loadBuiltinOverridesJson.optJSONArray(str);
                    if (optJSONArray != null) {
                        try {
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                optJSONArray.put((String) it.next());
                            }
                            loadBuiltinOverridesJson.put(str, optJSONArray);
                            sharedPreferences.edit().putString("builtin_category_overrides_json", loadBuiltinOverridesJson.toString()).commit();
                        } catch (JSONException e) {
                            Log.w("OpusCategory", "Failed to append to override for " + str, e);
                        }
                    } else {
                        Set linkedHashSet2 = new LinkedHashSet(loadCategoryExtraApps(sharedPreferences, str));
                        linkedHashSet2.addAll(arrayList);
                        sharedPreferences.edit().putString(StringUtils.concat("category_extra_apps_", str), TextUtils.join(",", linkedHashSet2)).commit();
                    }
                    categoryCache = null;
                } else {
                    // Custom categories are rewritten with their current keys followed by the new
                    // ones.
                    ArrayList arrayList2 = new ArrayList();
                    if (!(findCategory.apps == null)) {
                        for (Object appEntry2 : findCategory.apps) {
                            arrayList2.add(((AppEntry) appEntry2).getKey());
                        }
                    }
                    arrayList2.addAll(arrayList);
                    updateCustomCategory(context, str, str, findCategory.glyphResName, arrayList2);
                }
                return new ArticleAdapter(arrayList.size(), i);
            }
        }
        return new ArticleAdapter(0, 0);
    }

    /**
     * Renames the matching custom category, sets its glyph and replaces its packages with at most
     * the first 16 keys. On a rename, the extras and app-order keys move to the new name in the
     * same commit. An unmatched name still rewrites the array unchanged.
     */
    public static void updateCustomCategory(Context context, String str, String str2, String str3, ArrayList arrayList) {
        int i = 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("opus_categories", 0);
        JSONArray loadCustomCategories = loadCustomCategories(sharedPreferences);
        JSONArray jSONArray = new JSONArray();
        int length = loadCustomCategories.length();
        int i2 = 0;

        try {
            while (i2 < length) {
                JSONObject jSONObject = loadCustomCategories.getJSONObject(i2);
                if (str.equals(jSONObject.optString("name", null))) {
                    jSONObject.put("name", str2);
                    jSONObject.put("glyphResName", str3);
                    JSONArray jSONArray2 = new JSONArray();
                    int min = Math.min(arrayList.size(), 16);
                    while (i < min) {
                        jSONArray2.put(arrayList.get(i));
                        i++;
                    }
                    jSONObject.put("packages", jSONArray2);
                }

                jSONArray.put(jSONObject);
                i2++;
                // Resets the package counter so the next matching entry copies from index 0 again.
                i = 0;
            }
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("custom_categories_json", jSONArray.toString());
            if (!str.equals(str2)) {
                String str4 = "category_extra_apps_" + str;
                String str5 = "category_app_order_" + str;
                if (sharedPreferences.contains(str4)) {
                    edit.putString("category_extra_apps_" + str2, sharedPreferences.getString(str4, ""));
                    edit.remove(str4);
                }
                if (sharedPreferences.contains(str5)) {
                    edit.putString("category_app_order_" + str2, sharedPreferences.getString(str5, ""));
                    edit.remove(str5);
                }
            }
            edit.commit();
            categoryCache = null;
        } catch (JSONException e) {
            Log.w("OpusCategory", "Failed to update custom category " + str, e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at each call site, so checked
        // exceptions pass through undeclared. Because this line always throws, the callers' own
        // "throw rethrow(...)" never runs.
        throw (T) thrown;
    }
}
