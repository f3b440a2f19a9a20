/*
 * Runs an app search overlay: typed text is matched against app labels, an empty query shows
 * recent apps and recent queries, and long-pressing a row opens an app menu. searchApps trims and
 * lowercases the query, bumps searchSeq and queues the matching work on the single search thread.
 * updateResults then renders searchResults as rows whose icons load on iconExecutor, and each row
 * is tagged with a nanoTime generation. resetSearch clears everything and tries showRecents before
 * falling back to the browse layout. Theme and font callbacks repaint the views, and the
 * overridden lifecycle methods create, register and release the executors and receivers.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.agenda.AgendaEntry;
import app.agenda.CacheManager;
import app.agenda.LaunchableActivity;
import app.launcher.util.LauncherUtils;
import app.anim.MultiListener;
import app.anim.SurfaceHost;
import app.anim.TransitionAnimator;
import app.calculator.VaultClickListener;
import app.dispatch.FocusChangeDispatcher;
import app.dispatch.KeyboardSheet;
import app.drawer.AppInfo;
import app.folder.DeferredLongClickHandler;
import app.images.effects.WallpaperHelper;
import app.launcher.tasks.TaskRunnable;
import app.launcher.ui2.SearchTextWatcher2;
import app.launcher2.VaultManager;
import app.menu.PopupMenuBuilder;
import app.onboarding.MainActivityTask;
import app.pin.ui.DispatchRunnable;
import app.pin.ui.VaultEntryComparator;
import app.settings.ActionClickListener;
import app.theme.FontManager;
import app.theme.RefreshListener;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.viewtree.InsetsApplier;
import app.viewtree.InsetsDispatcher;
import app.viewtree.ViewTagStore;
import app.wallpaper.ui.DispatchTask;
import app.wallpaper.ui.SharedState;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import broadcast.BroadcastHelper;
import github.chenupt.dragtoplayout.DragTopLayout;
import host.HostActivity;
import icons.DimensionHelper;
import imaging.ImageTools;
import insets.ErrorMapper;
import app.state.AppStateReader;
import app.icon.load.NamedDaemonThreadFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * App search overlay: live search, recents list and the app long-press menu.
 */
public class AppSearchFragment extends androidx.fragment.app.y_2 implements ThemeSelectionListener, RefreshListener, SurfaceHost {

    // ==================== Views ====================
    public View overlay;
    /**
     * applyColors rebuilds its background through buildBackground on every call, and
     * collectChildren appends it last to the animated views whenever it is bound.
     */
    public LinearLayout searchBox;
    public ImageView searchIcon;
    /**
     * Starts non-focusable through setInputEnabled(false) in Z; the text watcher, the focus
     * listener and the keyboard assist all attach to this view.
     */
    public EditText searchInput;
    public ImageView clearButton;
    /**
     * showBrowseLayout shows this view and hides resultsScroll, while searchApps and showRecents
     * swap the two the other way.
     */
    public LinearLayout browseLayout;
    public ImageView backIcon;
    public TextView sectionLabel;
    public TextView emptyMessage;
    public ScrollView resultsScroll;
    public LinearLayout headerContainer;
    public TextView headerTitle;
    public View divider;
    /**
     * Plays two roles: it shows the result count in search mode and acts as the clickable flush
     * action in recents mode. resetHeader removes the click listener when recents mode ends.
     */
    public TextView headerAction;
    /**
     * Holds both search-result rows and recent rows, and every render removes all of its children
     * first.
     */
    public LinearLayout resultsContainer;
    /**
     * Visible only when there are more than four results and showAllResults is false. Its click
     * goes to SearchActionListener mode 3.
     */
    public FrameLayout moreFrame;
    public TextView moreText;

    // Suggestions section
    public LinearLayout suggestionsContainer;
    public TextView suggestionsLabel;
    public View suggestionsDivider;
    public TextView suggestionsHint;
    public TextView suggestionsFooter;

    /** Container for recent rows */
    public LinearLayout recentAppsContainer;

    // ==================== State ====================

    /** Currently open app popup menu */
    public WallpaperHelper popupMenu;

    /** Keyboard assist attached to the search input and results scroll view */
    public KeyboardSheet keyboardAssist;

    /**
     * Read and written only inside synchronized(this) blocks in getInstalledApps; null means the
     * list is not loaded yet.
     */
    public List cachedApps;
    /**
     * getInstalledApps compares this value before and after a load, and a change in between keeps
     * the freshly loaded list out of the cache.
     */
    public int cacheVersion = 0;
    /**
     * updateResults calls trim on it and uses it for the empty-message text, so it must never be
     * null; resetSearch sets it back to the empty string.
     */
    public String query = "";

    /** Search results */
    public ArrayList searchResults = new ArrayList<>();
    /** Show all results (beyond initial 4) */
    public boolean showAllResults = false;

    // ==================== Receivers & Icon Loading ====================
    /** Local receiver for the package removal action */
    public final PackageChangeReceiver removedReceiver = new PackageChangeReceiver(this, 0);

    /** Receiver for package add/replace/change, registered while resumed */
    public final PackageChangeReceiver packageReceiver = new PackageChangeReceiver(this, 1);

    // ==================== Shared UI Controllers ============================

    public final TransitionAnimator dragController = new TransitionAnimator(0);

    /**
     * T cancels this controller and bindPresenter uses it for the exit animation, while
     * dragController serves animateView, finish and release.
     */
    public final TransitionAnimator reorderController = new TransitionAnimator(1);

    public boolean loaded = false;
    /** Whether the recents list is currently shown */
    public boolean hasRecents = false;

    // ==================== Search Threading ====================

    /** Monotonically-increasing seq numbers — stale results are discarded. */
    public final java.util.concurrent.atomic.AtomicInteger searchSeq =
            new java.util.concurrent.atomic.AtomicInteger();
    public final java.util.concurrent.atomic.AtomicInteger loadSeq =
            new java.util.concurrent.atomic.AtomicInteger();

    /** Main-thread handler for posting UI updates from the search thread. */
    public final android.os.Handler mainHandler =
            new android.os.Handler(android.os.Looper.getMainLooper());

    /** Pending search callback, removed from the handler on pause. */
    public SearchTaskRunnable pendingSearch;

    /** Single search thread — processes queries sequentially, avoids collisions. */
    public final java.util.concurrent.ExecutorService searchExecutor =
            java.util.concurrent.Executors.newSingleThreadExecutor(
                    new NamedDaemonThreadFactory(13));

    /** Second single-thread executor. */
    public final java.util.concurrent.ExecutorService shortcutExecutor =
            java.util.concurrent.Executors.newSingleThreadExecutor(
                    new NamedDaemonThreadFactory(14));

    /** Thread pool for icon loading in search results — 2 to 4 threads depending on CPU count. */
    public final java.util.concurrent.ExecutorService iconExecutor =
            java.util.concurrent.Executors.newFixedThreadPool(
                    Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors() - 1)),
                    new NamedDaemonThreadFactory(15));

    // ==================== Lifecycle ====================

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        // Inflates frag_search with attachToRoot false, so the returned view is not yet added to
        // container.
        return inflater.inflate(R.layout.frag_search, container, false);
    }

    /**
     * Wires the inflated view in this order: it looks up every view, paints colors and fonts,
     * installs the insets listener and the swipe detector, and sets the input listeners. It then
     * queues the initial load on the search thread and registers removedReceiver. The views must
     * be bound before the styling calls, because those skip any null field.
     */
    @Override
    public final void Z(View view, Bundle savedInstanceState) {

        // ─── Find views ───
        overlay = view.findViewById(R.id.search_overlay_root);
        searchBox = view.findViewById(R.id.search_box);
        searchIcon = view.findViewById(R.id.search_icon);
        searchInput = view.findViewById(R.id.search_input);
        clearButton = view.findViewById(R.id.search_clear);
        browseLayout = view.findViewById(R.id.search_browse_layout);
        backIcon = view.findViewById(R.id.search_back_icon);
        sectionLabel = view.findViewById(R.id.search_section_label);
        emptyMessage = view.findViewById(R.id.search_empty_message);  // Empty message TextView
        resultsScroll = view.findViewById(R.id.search_results_scroll);  // Results ScrollView
        headerContainer = view.findViewById(R.id.search_header_container);  // Header container
        headerTitle = view.findViewById(R.id.search_header_title);  // Header title
        divider = view.findViewById(R.id.search_divider);  // Divider
        headerAction = view.findViewById(R.id.search_header_action);  // Header action
        resultsContainer = view.findViewById(R.id.search_results_container);  // Results container
        moreFrame = view.findViewById(R.id.search_more_frame);  // More frame
        moreText = view.findViewById(R.id.search_more_text);  // More text

        // Suggestions views
        suggestionsContainer = view.findViewById(R.id.search_suggestions_container);
        suggestionsLabel = view.findViewById(R.id.search_suggestions_label);
        suggestionsDivider = view.findViewById(R.id.search_suggestions_divider);
        suggestionsHint = view.findViewById(R.id.search_suggestions_hint);
        suggestionsFooter = view.findViewById(R.id.search_suggestions_footer);

        //RecentApps view
        recentAppsContainer = view.findViewById(R.id.search_recent_apps_container);

        // Apply theme
        applyColors();
        // Called after every findViewById so that applyColors and applyTypefaces see the bound
        // views; each one styles only non-null fields.
        applyTypefaces();

        // Handle status bar and navigation bar insets
        try {
            // The insets setup sits inside a catch-all, so a failure here leaves the view without
            // insets handling instead of stopping the rest of the setup.
            ErrorMapper insetsListener = new ErrorMapper(11);
            WeakHashMap viewTags = ViewTagStore.map;
            InsetsDispatcher.setInsetsListener(view, insetsListener);
            InsetsApplier.requestApply(view);
            // Posted to the view so that it runs on a later main-thread pass, and it receives both
            // this host and the root view.
            view.post(new DispatchRunnable(this, 22, view));
        } catch (Throwable ignored) {}

        // ==================== Swipe gesture ====================
        // Drag area = full overlay + results ScrollView
        if (H()) {
            // Both thresholds scale with density: at density 3.0 a fling must exceed 2700 px/s and
            // a swipe must cover 240 px.
            float density = C().getDisplayMetrics().density;
            float flingThreshold = 900 * density;  // Fling velocity threshold
            float swipeThreshold  = 80  * density;  // Swipe distance threshold (80dp)
            GestureDetector gestureDetector = new GestureDetector(f0(),
                    new SwipeGestureListener(this, flingThreshold, swipeThreshold));

            // The overlay and the results ScrollView share this one listener, so touches on either
            // view feed the same GestureDetector.
            View.OnTouchListener gestureListener = new GestureTouchListener(gestureDetector, 0);

            // Listen on full overlay + ScrollView
            if (overlay != null) overlay.setOnTouchListener(gestureListener);
            if (resultsScroll != null) resultsScroll.setOnTouchListener(gestureListener);
        }

        // ==================== Setup ====================

        // Show browse layout with search box
        showBrowseLayout();

        // Input starts disabled
        setInputEnabled(false);

        // Overlay click
        if (overlay != null) {
            // SearchActionListener modes are 0 for the overlay, 1 for the recents flush action, 2
            // for the clear button and 3 for the more frame.
            overlay.setOnClickListener(new SearchActionListener(this, 0));
        }

        // Focus change listener
        searchInput.setOnFocusChangeListener(new FocusChangeDispatcher(5, this));

        // Live search as user types
        searchInput.addTextChangedListener(new SearchTextWatcher2(10, this));

        // Clear button
        clearButton.setOnClickListener(new SearchActionListener(this, 2));

        // More frame click
        moreFrame.setOnClickListener(new SearchActionListener(this, 3));

        // Initial load on the search thread
        android.content.Context appContext = f0().getApplicationContext();
        // The background task receives the application context rather than f0() itself. Because
        // searchExecutor has only one thread, this load finishes before any search queued later
        // can start.
        DispatchRunnable loadTask = new DispatchRunnable(this, 23, appContext);
        searchExecutor.execute(loadTask);

        // Register local receiver for package removal
        try {
            // Paired with the unregister call in P. Failures are swallowed, so if registration
            // fails, package-removal broadcasts are simply never received.
            BroadcastHelper.getInstance(appContext).register(removedReceiver,
                    new IntentFilter("zennotec.launcher.opus.action.PACKAGE_REMOVED"));
        } catch (Throwable ignored) {}
    }

    /**
     * Undoes what V sets up: it cancels reorderController, drops the theme and font listeners,
     * removes pendingSearch from mainHandler and unregisters packageReceiver. Unregistering a
     * receiver that was never registered throws an exception, which the catch absorbs.
     */
    @Override
    public final void T() {
        reorderController.cancel();
        // Unregister listeners
        ThemeManager.getInstance(f0()).removeListener(this);
        FontManager.getInstance(f0()).removeListener(this);
        SearchTaskRunnable pending = pendingSearch;
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
        }
        try {
            f0().unregisterReceiver(packageReceiver);
        } catch (Throwable ignored) {}
        a0 = true;
    }

    /**
     * Registers this host as a theme and font listener, then calls onRefresh and onThemeSelected
     * directly so that changes made while it was not listening take effect at once. It also posts
     * a SearchFocusRunnable and registers packageReceiver; T reverses each of these steps.
     */
    @Override
    public final void V() {
        a0 = true;
        ThemeManager tm = ThemeManager.getInstance(f0());
        tm.addListener(this);
        FontManager.getInstance(f0()).addListener(this);
        onRefresh();
        onThemeSelected(tm.theme);

        SearchFocusRunnable r = new SearchFocusRunnable(this, 5);
        // Posted rather than run inline, so it executes only after the current main-thread work
        // has finished.
        mainHandler.post(r);

        // Register BroadcastReceiver for package add/replace/change
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Package broadcasts carry a package: data URI, and without this scheme the filter
            // would match none of them.
            filter.addDataScheme("package");
            f0().registerReceiver(packageReceiver, filter);
        } catch (Throwable ignored) {}
    }

    /**
     * Final teardown: it releases the keyboard assist, stops all three executors with shutdownNow,
     * which also interrupts running tasks, and unregisters removedReceiver. Any execute call after
     * this throws RejectedExecutionException, so no search or icon load may be queued afterwards.
     */
    @Override
    public final void P() {
        KeyboardSheet assist = keyboardAssist;
        if (assist != null) {
            assist.release();
            keyboardAssist = null;
        }
        try { searchExecutor.shutdownNow(); } catch (Throwable ignored) {}
        try { shortcutExecutor.shutdownNow(); } catch (Throwable ignored) {}
        try { iconExecutor.shutdownNow(); } catch (Throwable ignored) {}
        // Unregister local receiver
        try {
            BroadcastHelper.getInstance(f0())
                    .unregister(removedReceiver);
        } catch (Throwable ignored) {}
        a0 = true;
    }

    // ==================== Search Logic ====================

    /**
     * Starts a search for the typed query; matching runs on the search thread.
     */
    public final void searchApps(String searchQuery) {
        // A null query becomes the empty string; for example, "  Maps " becomes "maps". matchScore
        // depends on this lowercase form because it lowercases only the label.
        String q = searchQuery == null ? "" : searchQuery.trim().toLowerCase(Locale.getDefault());
        // Bump sequence so any in-flight search is discarded
        int seq = searchSeq.incrementAndGet();

        // The sequence number has already been bumped at this point, so clearing the text also
        // makes any search still running out of date.
        if (q.isEmpty()) {
            resetSearch();
            return;
        }

        // ── Check app search toggle from preferences ──
        if (H()) {
            // The preference is checked only when H() is true, and a failed preference read leaves
            // app search switched on.
            boolean appSearchEnabled = true;
            try {
                appSearchEnabled = f0().getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                        .getBoolean("search_app_search", true);
            } catch (Throwable ignored) {}

            // With app search off, the results and header are cleared, but the browse and results
            // visibility stays as it was.
            if (!appSearchEnabled) {
                // App search disabled — skip app matching entirely
                showAllResults = false;
                searchResults = new ArrayList<>();
                if (resultsContainer != null) resultsContainer.removeAllViews();
                if (headerContainer != null) headerContainer.setVisibility(View.GONE);
                if (moreFrame != null) moreFrame.setVisibility(View.GONE);
                if (emptyMessage != null) emptyMessage.setVisibility(View.GONE);
                return;
            }
        }

        // Show results scroll immediately so the UI isn't stuck on stale state
        if (browseLayout != null) browseLayout.setVisibility(View.GONE);
        if (resultsScroll != null) resultsScroll.setVisibility(View.VISIBLE);

        // Dispatch heavy matching to the search thread — UI stays responsive
        TaskRunnable task = new TaskRunnable(this, q, seq, searchQuery, 2);
        // The task receives the normalized query q, the sequence number from above and the raw,
        // untrimmed text.
        searchExecutor.execute(task);
    }

    /**
     * Compute match score for a label against the search query.
     * Returns 0 if no match. Higher = better:
     *   1000 = exact match
     *   500 minus the extra length = prefix match
     *   300 minus the position, at least 150 = contains match
     *   otherwise, when all query chars appear in order, at least 10
     */
    public static int matchScore(String label, String query) {
        // An empty or null label scores 0. The query is compared exactly as given, so it must be
        // non-null and already lowercase, and startsWith throws on a null query.
        if (label == null || label.isEmpty()) return 0;
        String lower = label.toLowerCase(Locale.getDefault());

        // 1. Exact match
        if (lower.equals(query)) return 1000;

        // 2. Prefix match
        if (lower.startsWith(query)) {
            // Shorter labels score higher: label "chrome" with query "chr" gives 500 - 3 = 497.
            // Unlike the contains tier, this tier has no floor.
            return 500 - (lower.length() - query.length());
        }

        // 3. Contains match
        int idx = lower.indexOf(query);
        if (idx >= 0) {
            // Earlier positions score higher, clamped between 150 and 300: "google maps" with
            // "maps" finds index 7 and scores 293, and any index of 150 or more scores 150.
            return Math.max(150, 300 - idx);
        }

        // 4. Fuzzy — all query chars found in order
        int qi = 0;
        // firstMatch records where the first query character matched, and maxConsecutive is the
        // longest run of query characters matched on adjacent label positions.
        int firstMatch = -1;
        int consecutive = 0;
        int maxConsecutive = 0;
        for (int di = 0; di < lower.length() && qi < query.length(); di++) {
            if (lower.charAt(di) == query.charAt(qi)) {
                if (firstMatch < 0) firstMatch = di;
                qi++;
                consecutive++;
                maxConsecutive = Math.max(maxConsecutive, consecutive);
            } else {
                // A non-matching label character breaks the current run but leaves qi alone, so
                // matching resumes at the same query character.
                consecutive = 0;
            }
        }
        if (qi == query.length()) {
            // Worked example: "google play" with "gply" matches g at 0, p and l at 7 and 8, and y
            // at 10. That gives maxConsecutive 2 and a score of 100 + 10 - 0 = 110. The floor of
            // 10 keeps a complete in-order match above the no-match score even when firstMatch is
            // large.
            return Math.max(10, 100 + maxConsecutive * 5 - firstMatch);
        }

        return 0;
    }

    /** Toggles the EditText focusability and cursor. */
    public final void setInputEnabled(boolean enable) {
        // Ignored until the views are bound.
        if (searchInput == null) return;

        // Both focus flags change together so that touch focus and key focus stay in step, and
        // disabling the input also hides the cursor.
        searchInput.setFocusable(enable);
        searchInput.setFocusableInTouchMode(enable);
        searchInput.setCursorVisible(enable);
    }

    /**
     * Builds the long-press popup for one app after dismissing any popup this method opened
     * earlier. The MultiListener set on the builder handles menu ids 1 to 4, each shortcut row has
     * its own DispatchTask, and dismissal runs SearchFocusRunnable mode 0. userHandle must be
     * non-null because equals is called on it.
     */
    public final void showAppMenu(View anchor, String packageName, String className,
                             UserHandle userHandle, CharSequence label) {
        if (!H() || packageName == null) return;

        Context ctx = f0();
        WallpaperHelper openMenu = popupMenu;
        if (openMenu != null) {
            openMenu.dismiss();
            popupMenu = null;
        }

        // Null when x() is not a MainActivity, and then the hub-full and dock checks below fall
        // back to their plain items.
        MainActivity activity = (x() instanceof MainActivity)
                ? (MainActivity) x() : null;

        // Use custom label from clicked row, fall back to package name
        CharSequence displayLabel = (label != null && label.length() > 0)
                ? label : packageName;

        long serial = LauncherUtils.getSerialNumber(ctx, userHandle);
        // Any handle other than this process's own user marks the app as belonging to another
        // profile.
        boolean isWorkProfile = !userHandle.equals(android.os.Process.myUserHandle());

        // The menu listener receives this AppInfo, so the menu actions carry the row's label
        // whenever one was supplied.
        AppInfo appInfo = new AppInfo(packageName, className, displayLabel.toString(), userHandle, serial, isWorkProfile);

        // Check if this app is the default launcher
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        // resolveActivity may return null or a match from another package, and in either case the
        // package comparison fails and no shortcuts are queried.
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo defaultLauncher = ctx.getPackageManager()
                .resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isOpusDefault = defaultLauncher != null
                && defaultLauncher.activityInfo != null
                && ctx.getPackageName().equals(defaultLauncher.activityInfo.packageName);

        // Only load shortcuts if both the toggle is ON AND this app is the default launcher
        boolean showShortcuts = isOpusDefault && ctx.getSharedPreferences(
                "opus_prefs", Context.MODE_PRIVATE).getBoolean("show_app_shortcuts", true);
        List<ShortcutInfo> shortcuts;
        if (!showShortcuts) {
            shortcuts = new ArrayList<>();
        } else {
            try {
                LauncherApps queryApps = (LauncherApps) ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                if (queryApps == null) {
                    shortcuts = new ArrayList<>();
                } else {
                    LauncherApps.ShortcutQuery shortcutQuery = new LauncherApps.ShortcutQuery();
                    shortcutQuery.setPackage(packageName);
                    // dynamic | pinned | manifest
                    shortcutQuery.setQueryFlags(11);
                    // The platform list is sorted with VaultEntryComparator(15) and cut to its
                    // first three entries. The sublist is copied into a new ArrayList so that it
                    // no longer depends on the sorted list.
                    shortcuts = queryApps.getShortcuts(shortcutQuery, userHandle);
                    if (shortcuts != null && !shortcuts.isEmpty()) {
                        shortcuts.sort(new VaultEntryComparator(15));
                        if (shortcuts.size() > 3) {
                            shortcuts = new ArrayList<>(shortcuts.subList(0, 3));
                        }
                    } else {
                        shortcuts = new ArrayList<>();
                    }
                }
            } catch (SecurityException | IllegalStateException e) {
                // Either exception produces an empty list, so the menu is still built, only
                // without shortcut rows.
                shortcuts = new ArrayList<>();
            }
        }

        // When this is true, the header gets no action and the shortcut rows are left out.
        boolean isAlreadyAdded = VaultManager.getInstance(ctx).isLockedForUser(packageName, userHandle);

        PopupMenuBuilder builder = new PopupMenuBuilder(ctx, anchor);
        builder.anchorView = anchor;
        // App name header
        if (isAlreadyAdded) {
            builder.addHeader(displayLabel);
        } else {
            // The header action carries a SearchTaskRunnable for packageName with mode 0.
            builder.addHeaderWithAction(displayLabel, R.drawable.ic_unpin, new SearchTaskRunnable(this, packageName, 0));
        }
        builder.addDivider();

        // Shortcuts (max 3)
        if (!shortcuts.isEmpty() && !isAlreadyAdded) {
            LauncherApps launcherApps = (LauncherApps) ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            // Shortcut icons are requested at the screen's densityDpi. A null service or a failed
            // load leaves the icon null, and the row is still added.
            int density = ctx.getResources().getDisplayMetrics().densityDpi;
            for (ShortcutInfo shortcut : shortcuts) {
                android.graphics.drawable.Drawable icon = null;
                if (launcherApps != null) {
                    try { icon = launcherApps.getShortcutIconDrawable(shortcut, density); }
                    catch (Exception ignored) {}
                }
                // The label falls back from the short label to the long label and then to an empty
                // string, so no row gets a null title.
                CharSequence shortcutLabel = shortcut.getShortLabel();
                if (shortcutLabel == null || shortcutLabel.length() == 0)
                    shortcutLabel = shortcut.getLongLabel();
                if (shortcutLabel == null) shortcutLabel = "";

                builder.addIconItem(icon, shortcutLabel,
                        new DispatchTask(this, ctx, shortcut, 11));
            }
            builder.addDivider();
        }

        // Both branches add menu id 3; only the subtitle differs.
        if (activity != null && activity.isHubFull()) {
            builder.addItemWithSubtitle(3, R.drawable.add_task, D(R.string.add_shortcut), D(R.string.db_valid_note));
        } else {
            builder.addItem(3, R.drawable.add_task, D(R.string.add_shortcut));
        }

        // Change icon
        if (activity != null && activity.dockItems != null && com.bumptech.glide.d.j(activity.dockItems) < 0) {
            // Both branches add menu id 2, and the subtitle variant depends on the dockItems
            // check.
            builder.addItemWithSubtitle(2, R.drawable.change_icon, D(R.string.change_icon), D(R.string.max_note));
        } else {
            builder.addItem(2, R.drawable.change_icon, D(R.string.change_icon));
        }

        // App settings
        builder.addItem(1, R.drawable.ic_settings, D(R.string.app_info));

        builder.addDivider();

        // Id 4 is added as a selectable item, unlike the plain items above it.
        builder.addSelectableItem(4, R.drawable.ic_grid, D(R.string.show_grid_overlay));

        // Listener for the menu items
        builder.state = new MultiListener(this, 3, appInfo);

        // Build and store menu
        popupMenu = builder.build();

        // Runs when the menu is dismissed
        popupMenu.onDismiss = new SearchFocusRunnable(this, 0);
    }

    // ==================== View State ====================

    public final void showBrowseLayout() {
        // The null checks let this run before the views are bound.
        if (browseLayout != null) {
            browseLayout.setVisibility(View.VISIBLE);
        }
        if (resultsScroll != null) {
            resultsScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the cached recent entries into resultsContainer and returns true. It returns false
     * and leaves every view untouched when H() is false, when the cache is unavailable or throws,
     * or when no entry survives the filtering. resetSearch relies on the false result to fall back
     * to the browse layout.
     */
    public final boolean showRecents() {
        if (!H()) return false;
        List<AgendaEntry> entries;
        try {
            CacheManager cache = CacheManager.getInstance(f0());
            if (!cache.isAvailable()) return false;

            if (!cache.isAvailable()) {
                entries = new ArrayList<>();
            } else synchronized (cache.lock) {
                // The snapshot is taken while holding cache.lock, and the filtering below runs
                // after the lock is released.
                entries = cache.snapshot();
            }
        } catch (Throwable t) {
            return false;
        }
        if (entries.isEmpty()) return false;

        // ── Filter out hidden/uninstalled apps ──
        VaultManager vault = VaultManager.getInstance(f0());
        android.content.pm.PackageManager pm = f0().getPackageManager();
        java.util.Iterator<AgendaEntry> iter = entries.iterator();
        while (iter.hasNext()) {
            AgendaEntry e = iter.next();
            // Only kind 1 entries, which carry a package, are checked; entries of every other kind
            // pass through unchanged.
            if (e.kind != 1) continue;
            String pkg = e.packageName;
            if (pkg == null) continue;

            // Hidden apps → remove
            if (vault.isHidden(pkg)) {
                iter.remove();
                continue;
            }

            // Uninstalled apps of the main user → remove
            if (e.userSerial == 0) {
                // Entries with serial 0 are looked up in the package manager. A
                // NameNotFoundException drops the entry, while any other error keeps it.
                try {
                    pm.getApplicationInfo(pkg, 0);
                } catch (android.content.pm.PackageManager.NameNotFoundException nf) {
                    iter.remove();
                } catch (Throwable ignored) {}
            }
            // else: work profile app — skip validation
        }

        if (entries.isEmpty()) return false;  // All filtered → fall back

        // Set before the views change; updateResults reads this flag to decide whether to leave
        // recents mode.
        hasRecents = true;

        if (browseLayout != null) browseLayout.setVisibility(View.GONE);
        if (resultsScroll != null) resultsScroll.setVisibility(View.VISIBLE);
        if (emptyMessage != null) emptyMessage.setVisibility(View.GONE);
        if (moreFrame != null) moreFrame.setVisibility(View.GONE);
        if (suggestionsContainer != null) suggestionsContainer.setVisibility(View.GONE);
        if (suggestionsFooter != null) suggestionsFooter.setVisibility(View.GONE);
        if (recentAppsContainer != null) recentAppsContainer.removeAllViews();
        ThemeManager tm = ThemeManager.getInstance(f0());  // Get theme colors

        // ── Header: title + action ──
        if (headerContainer != null) headerContainer.setVisibility(View.VISIBLE);
        if (headerTitle != null) headerTitle.setText(D(R.string.search_recents));
        if (headerAction != null) {
            headerAction.setText(D(R.string.search_flush));
            // The flush action is painted with the full background color here, which replaces the
            // 35% highlight tint that applyColors gave it.
            headerAction.setTextColor(tm.getBackgroundColor());
            headerAction.setClickable(true);
            headerAction.setFocusable(true);
            // Mode 1 is the recents flush, and resetHeader removes this listener again later.
            headerAction.setOnClickListener(new SearchActionListener(this, 1));
        }

        // ── Results: reuse result item layout ──
        if (resultsContainer != null) {
            resultsContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(f0());

            for (AgendaEntry entry : entries) {
                if (entry == null) continue;

                // Uses the same row layout as the search results. The parent supplies only the
                // layout params, and the row is added at the end of the loop.
                View row = inflater.inflate(R.layout.index_searchfragment, resultsContainer, false);

                ThemeManager itemTm = ThemeManager.getInstance(row.getContext());
                FontManager itemFm = FontManager.getInstance(row.getContext());

                ImageView iconView = row.findViewById(R.id.result_icon);
                DimensionHelper localItemDm = DimensionHelper.getInstance(row.getContext());
                // Applies icon size 5 and padding 9, the same calls updateResults makes, so both
                // lists look alike.
                localItemDm.applyIconSize(iconView, 5);
                localItemDm.applyPadding(row, 9);

                TextView labelView = row.findViewById(R.id.result_label);
                TextView actionView = row.findViewById(R.id.result_action);
                View localSeparator = row.findViewById(R.id.result_separator);

                if (labelView != null) {
                    String lbl = entry.label != null ? entry.label : "";
                    labelView.setText(lbl);
                    labelView.setTextColor(itemTm.getBodyTextColor());
                    labelView.setTypeface(itemFm.getBoldFont());
                }
                if (actionView != null) {
                    actionView.setVisibility(View.GONE);
                }
                if (localSeparator != null) {
                    // The separator uses the background color at alpha 20, about 8%.
                    int separatorColor = withAlpha(itemTm.getBackgroundColor(), 20);
                    localSeparator.setBackgroundColor(separatorColor);
                }

                // Icon load + click/long-press behavior depends on kind
                int kind = entry.kind;
                String pkg;

                if (kind == 1 && (pkg = entry.packageName) != null) {
                    String cls = entry.className;
                    String lab = entry.label;
                    // The stored serial is mapped back to a UserHandle so that the icon load and
                    // the menu target the right profile.
                    UserHandle uh = LauncherUtils.getUserForSerial(row.getContext(), entry.userSerial);
                    // The nanoTime value is stored as the row tag and also handed to IconLoader,
                    // which ties the load to this row instance. The icon is cleared first so that
                    // nothing stale shows while it loads.
                    long localGeneration = System.nanoTime();
                    row.setTag(localGeneration);
                    if (iconView != null) {
                        iconView.setImageBitmap(null);
                    }
                    iconExecutor.execute(new IconLoader(this, row, pkg, cls, uh, iconView, localGeneration));

                    // ── Long press: app menu ──
                    row.setOnLongClickListener(new DeferredLongClickHandler(this, pkg, cls, uh, lab, 2));

                    // The click listener receives the whole entry along with the package, class,
                    // user and label.
                    row.setOnClickListener(new VaultClickListener(this, pkg, cls, uh, lab, entry));
                } else if (kind == 2) {
                    String q = entry.query;
                    if (q != null) {
                        if (iconView != null) {
                            iconView.setImageResource(R.drawable.ic_recent_search);
                            // Recent-query rows get a fixed history icon tinted with the
                            // background color at alpha 102, about 40%.
                            iconView.setColorFilter(withAlpha(itemTm.getBackgroundColor(), 102),
                                    PorterDuff.Mode.SRC_IN);
                        }
                        // Query rows use mode 0 here, while createRecentItem uses mode 1 for its
                        // rows.
                        row.setOnClickListener(new SearchClickListener(this, q, 0));
                    } else {
                        // A kind 2 entry without query text is still shown but does nothing when
                        // clicked.
                        row.setOnClickListener(null);
                    }
                } else {
                    row.setOnClickListener(null);
                }

                resultsContainer.addView(row);
            }

            // Staggered fade-in
            animateChildren(resultsContainer);
        }

        return true;
    }

    /**
     * Fades each child from transparent to opaque over 150 ms and delays child i by i × 30 ms, so
     * the fourth row (i = 3) starts at 90 ms and finishes at 240 ms. When SharedState is active,
     * the method skips everything and leaves the alphas untouched.
     */
    public final void animateChildren(LinearLayout container) {
        if (container == null) return;
        if (!H()) return;
        if (SharedState.getInstance(f0()).active) return;

        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child == null) continue;
            child.setAlpha(0f);
            // Staggered 150ms + 30ms delay
            androidx.datastore.preferences.protobuf.T_2.u(child.animate()
                    .alpha(1f)
                    .setDuration(150)
                    .setStartDelay((long) i * 30));
        }
    }

    // ======================================= Themes ==============================================

    @Override
    public final void onThemeSelected(ThemeEvent event) {
        // The event itself is never read, because the colors come from ThemeManager. updateResults
        // is needed because row colors are fixed when a row is inflated, so repainting the fields
        // alone would leave existing rows in the old theme.
        if (!H()) return;
        if (getView() == null) return;

        applyColors();
        applyTypefaces();
        updateResults();
    }

    /**
     * Paints every bound view from ThemeManager's current colors, using withAlpha to set the
     * opacity. Null views are skipped, so this can run before every view exists, and existing rows
     * are not touched.
     */
    public final void applyColors() {
        if (!H()) return;
        if (getView() == null) return;

        ThemeManager tm = ThemeManager.getInstance(f0());

        // Frosted background with theme text color at 90%
        if (overlay != null) {
            int frostedAlpha = 0xE6000000; // 90%
            // & binds tighter than |, so the text color keeps its RGB value and only its alpha
            // byte is replaced: 0xFF202020 becomes 0xE6202020.
            int frostedColor = tm.getTextColor() & 0x00FFFFFF | frostedAlpha;
            overlay.setBackgroundColor(frostedColor);
        }

        // Search box with theme colors
        if (searchBox != null) {
            // The stroke style follows the input's current focus state through buildBackground.
            boolean hasFocus = searchInput != null && searchInput.isFocused();
            GradientDrawable bg = buildBackground(hasFocus);
            searchBox.setBackground(bg);
        }

        // Icons: 50% bg color
        if (searchIcon != null) {
            int iconColor = withAlpha(tm.getBackgroundColor(), 128);
            searchIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        }

        // Search text
        if (searchInput != null) {
            searchInput.setTextColor(tm.getBodyTextColor());
            // The hint uses alpha 77, about 30% of the body text color.
            searchInput.setHintTextColor(withAlpha(tm.getBodyTextColor(), 77));
        }

        // Clear button: 40% text color
        if (clearButton != null) {
            int clearColor = withAlpha(tm.getBodyTextColor(), 102);
            clearButton.setColorFilter(clearColor, PorterDuff.Mode.SRC_IN);
        }

        // Back icon: 25% bg color
        if (backIcon != null) {
            int backColor = withAlpha(tm.getBackgroundColor(), 64);
            backIcon.setColorFilter(backColor, PorterDuff.Mode.SRC_IN);
        }

        // Section label
        if (sectionLabel != null) {
            sectionLabel.setTextColor(withAlpha(tm.getBodyTextColor(), 77));
        }

        // Empty message
        if (emptyMessage != null) {
            emptyMessage.setTextColor(withAlpha(tm.getBodyTextColor(), 102));
        }

        // Header title + dim
        if (headerTitle != null) {
            headerTitle.setTextColor(withAlpha(tm.getBackgroundColor(), 140));
        }
        if (divider != null) {
            divider.setBackgroundColor(withAlpha(tm.getBackgroundColor(), 31));
        }
        if (headerAction != null) {
            // Highlight color at alpha 89, about 35%.
            headerAction.setTextColor(withAlpha(tm.getHighlightColor(), 89));
        }

        // More frame background
        if (moreFrame != null) {
            GradientDrawable moreBg;
            if (!H()) {
                moreBg = new GradientDrawable();
            } else {
                ThemeManager btm = ThemeManager.getInstance(f0());
                // A 16dp rounded rectangle filled with the soft color and outlined in the
                // background color at 25%.
                moreBg = androidx.datastore.preferences.protobuf.T_2.k(GradientDrawable.RECTANGLE);
                moreBg.setCornerRadius(dp(16));
                moreBg.setColor(btm.getSoftColor());
                // The stroke never drops below 1 px: 0.5dp at density 1.5 is 0.75 px, which rounds
                // to 1, and at density 4 it is 2 px.
                int strokeWidth = Math.max(1, Math.round(dp(0.5f)));
                moreBg.setStroke(strokeWidth, withAlpha(btm.getBackgroundColor(), 64));
            }
            moreFrame.setBackground(moreBg);
        }

        if (moreText != null) {
            moreText.setTextColor(withAlpha(tm.getBackgroundColor(), 178));
        }

        // Suggestions section
        if (suggestionsLabel != null) {
            suggestionsLabel.setTextColor(withAlpha(tm.getBackgroundColor(), 140));
        }
        if (suggestionsDivider != null) {
            suggestionsDivider.setBackgroundColor(withAlpha(tm.getBackgroundColor(), 31));
        }
        if (suggestionsHint != null) {
            suggestionsHint.setTextColor(withAlpha(tm.getHighlightColor(), 89));
        }
        if (suggestionsFooter != null) {
            // The footer uses the theme's own dim text color rather than a withAlpha blend.
            suggestionsFooter.setTextColor(tm.getDimTextColor());
        }
    }


    /**
     * A font change only needs the typefaces reapplied, so the colors and rows are left alone.
     */
    @Override
    public final void onRefresh() {
        if (!H()) return;
        if (getView() == null) return;
        applyTypefaces();
    }

    /**
     * Sets the bold font on each bound text view. Rows get their font when they are inflated, so
     * existing rows keep the old font until they are rebuilt.
     */
    public final void applyTypefaces() {
        if (!H()) return;
        if (getView() == null) return;
        FontManager fm = FontManager.getInstance(f0());
        if (searchInput != null) {
            searchInput.setTypeface(fm.getBoldFont());
        }
        if (sectionLabel != null) {
            sectionLabel.setTypeface(fm.getBoldFont());
        }
        if (emptyMessage != null) {
            emptyMessage.setTypeface(fm.getBoldFont());
        }
        if (headerTitle != null) {
            headerTitle.setTypeface(fm.getBoldFont());
        }
        if (headerAction != null) {
            headerAction.setTypeface(fm.getBoldFont());
        }
        if (moreText != null) {
            moreText.setTypeface(fm.getBoldFont());
        }
        if (suggestionsLabel != null) {
            suggestionsLabel.setTypeface(fm.getBoldFont());
        }
        if (suggestionsHint != null) {
            suggestionsHint.setTypeface(fm.getBoldFont());
        }
        if (suggestionsFooter != null) {
            suggestionsFooter.setTypeface(fm.getBoldFont());
        }
    }

    // ==================== SurfaceHost Interface Implementation ====================

    @Override
    public final int getSurface() {
        // This host reports surface 8, and the same value is passed to both TransitionAnimators
        // below.
        return 8;
    }

    /**
     * Uses dragController to animate in every collected view except those that
     * TransitionAnimator.isDescendantOf matches against anchor. Without a context, onDone runs at
     * once so that the caller's continuation still proceeds.
     */
    @Override
    public final void animateView(View anchor, Runnable onDone) {
        Context ctx = z();
        if (ctx == null) {
            onDone.run();
            return;
        }
        ArrayList children = collectChildren(anchor);
        dragController.animateIn(ctx, 8, anchor, children, onDone);
    }

    /**
     * Resets dragController and, when a context is available, shows the surface_dismissed toast.
     */
    @Override
    public final void finish() {
        dragController.reset();
        Context ctx = z();
        if (ctx != null) {
            Toast.makeText(ctx, D(R.string.surface_dismissed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays the exit animation over all collected views through reorderController and passes
     * onComplete along. Without a context, onComplete runs immediately instead.
     */
    @Override
    public final void bindPresenter(MainActivityTask onComplete) {
        Context ctx = z();
        if (ctx == null) {
            onComplete.run();
            return;
        }
        ArrayList children = collectChildren(null);
        reorderController.animateOut(ctx, 8, children, onComplete);
    }

    /**
     * Releases dragController's targets and hands every collected view to ImageTools.recycleAll.
     * The views are gathered fresh, so the call covers the rows that exist now.
     */
    @Override
    public final void release() {
        dragController.releaseTargets();
        ImageTools.recycleAll(collectChildren(null));
    }

    /**
     * Gathers the child views of the results and recents containers,
     * plus the search box.
     *
     * @param exclude View to exclude from collection (or null)
     * @return list of views for surface animations
     */
    public final ArrayList collectChildren(View exclude) {
        // The views are collected in a fixed order: result rows, then recent rows, then searchBox
        // last.
        ArrayList children = new ArrayList();

        if (resultsContainer != null) {
            for (int i = 0; i < resultsContainer.getChildCount(); i++) {
                View child = resultsContainer.getChildAt(i);
                if (child != null && !TransitionAnimator.isDescendantOf(child, exclude)) {
                    children.add(child);
                }
            }
        }

        if (recentAppsContainer != null) {
            for (int i = 0; i < recentAppsContainer.getChildCount(); i++) {
                View child = recentAppsContainer.getChildAt(i);
                if (child != null && !TransitionAnimator.isDescendantOf(child, exclude)) {
                    children.add(child);
                }
            }
        }

        // Add search box as animatable child
        if (searchBox != null) {
            children.add(searchBox);
        }

        return children;
    }

    /**
     * Fade out a container with a 100ms alpha animation, then run the callback.
     *
     * @param container LinearLayout to fade out
     * @param onEnd runnable to execute after fade completes
     */
    public final void fadeOut(LinearLayout container, Runnable onEnd) {
        if (container == null) {
            onEnd.run();
            return;
        }
        if (!H()) return;

        SharedState state = SharedState.getInstance(f0());
        // An active SharedState or a container with no children skips the fade, and onEnd then
        // runs synchronously.
        if (state.active || container.getChildCount() <= 0) {
            onEnd.run();
            return;
        }

        // Fades to zero alpha over 100 ms with acceleration. The end action is a DispatchTask
        // holding both onEnd and the container, not onEnd itself.
        container.animate()
                .alpha(0f)
                .setDuration(100)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new DispatchTask(this, onEnd, container, 13))
                .start();
    }

    /**
     * Collapses the activity's DragTopLayout, if there is one.
     */
    public final void collapseDragLayout() {
        // Does nothing unless x() is a MainActivity with a non-null dragTopLayout, and any
        // Throwable is swallowed.
        try {
            HostActivity activity = x();
            if (activity instanceof MainActivity) {
                DragTopLayout layout = ((MainActivity) activity).dragTopLayout;
                if (layout != null) {
                    layout.a(true);
                }
            }
        } catch (Throwable ignored) {}
    }


    // ==================== Utilities ====================

    /** Replaces the alpha byte of a color. */
    public static int withAlpha(int color, int alpha) {
        // Keeps the low 24 RGB bits and puts alpha in the top byte, so withAlpha(0xFF112233, 128)
        // gives 0x80112233. Only the low 8 bits of alpha survive the shift, so values above 255
        // wrap.
        return color & 0xffffff | alpha << 24;
    }

    /**
     * Attaches a {@link KeyboardSheet} to the search input and scroll view when
     * {@link AppStateReader} allows it; releases it otherwise.
     * Returns whether a keyboard assist is attached.
     */
    public final boolean ensureKeyboardAssist() {
        // When AppStateReader is disabled or has no selected layout, any existing assist is
        // released and the method returns false. Otherwise an assist is attached once, only when
        // both searchInput and resultsScroll are bound, and later calls reuse it. The result tells
        // whether an assist exists afterwards.
        Context ctx = f0();
        if (!AppStateReader.isEnabled(ctx)
                || AppStateReader.getSelectedLayout(ctx) == null) {
            if (keyboardAssist != null) {
                keyboardAssist.release();
                keyboardAssist = null;
            }
            return false;
        }
        if (keyboardAssist == null && searchInput != null && resultsScroll != null) {
            keyboardAssist = KeyboardSheet.attach(searchInput, resultsScroll);
        }
        return keyboardAssist != null;
    }

    /**
     * Returns the cached app list, loading it when missing. A fresh list is only
     * cached if the cache version did not change while loading.
     */
    public final List getInstalledApps(Context context) {
        // The load runs outside the lock so that other callers are not blocked. If two threads
        // load at the same time, the first one stores its list, and the later one discards its own
        // list and returns the stored one.
        int version;
        synchronized (this) {
            List apps = cachedApps;
            if (apps != null) {
                return apps;
            }
            version = cacheVersion;
        }
        List fresh = LauncherUtils.getAllApps(context);
        List current;
        synchronized (this) {
            current = cachedApps;
            if (current == null) {
                // Example: version 3 is read, then cacheVersion moves to 4 during loading. The
                // fresh list is returned to this caller but not stored, so the next call loads
                // again.
                if (cacheVersion != version) {
                    return fresh;
                }
                cachedApps = fresh;
                return fresh;
            }
        }
        return current;
    }

    /**
     * Converts dp to pixels with C()'s display density, so 16dp at density 2.75 is 44 px.
     */
    public final float dp(float value) {
        return value * C().getDisplayMetrics().density;
    }

    /**
     * Builds a 26dp rounded shape filled with the theme text color; when H() is false, an empty
     * GradientDrawable is returned instead.
     */
    public final GradientDrawable buildBackground(boolean focused) {
        if (!H()) return new GradientDrawable();
        ThemeManager tm = ThemeManager.getInstance(f0());
        GradientDrawable bg = androidx.datastore.preferences.protobuf.T_2.k(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(dp(26));

        int fillColor = tm.getTextColor();
        bg.setColor(fillColor);

        // Stroke: highlight color at 60% when focused, background color at 25% when unfocused
        int strokeColor;
        if (focused) {
            strokeColor = withAlpha(tm.getHighlightColor(), 153); // 60%
        } else {
            strokeColor = withAlpha(tm.getBackgroundColor(), 64); // 25%
        }
        // The focused stroke is 1dp and the unfocused one 0.5dp, with a floor of 1 px, so at
        // density 2 that is 2 px versus 1 px.
        int strokeWidth = Math.max(1, Math.round(dp(focused ? 1f : 0.5f)));
        bg.setStroke(strokeWidth, strokeColor);

        return bg;
    }

    /**
     * Inflates a row for the recents container; the click listener gets the given value.
     */
    public final View createRecentItem(String displayName, String value) {
        // The row gets its layout params from recentAppsContainer but is not attached, so callers
        // must add it themselves.
        LayoutInflater recentsInflater = LayoutInflater.from(f0());
        View row = recentsInflater.inflate(R.layout.index_searchfragment2, recentAppsContainer, false);

        ThemeManager recentTm = ThemeManager.getInstance(f0());
        FontManager recentFm = FontManager.getInstance(f0());

        ImageView recentIcon = row.findViewById(R.id.recent_icon);
        TextView recentText = row.findViewById(R.id.recent_text);
        ImageView recentClearBtn = row.findViewById(R.id.recent_clear_btn);
        View recentSeparator = row.findViewById(R.id.recent_separator);

        // recentText is used without a null check, so the layout must contain recent_text.
        recentText.setText(displayName);
        recentText.setTextColor(withAlpha(recentTm.getBodyTextColor(), 204));
        recentText.setTypeface(recentFm.getBoldFont());

        if (recentIcon != null) {
            int iconFill = withAlpha(recentTm.getBackgroundColor(), 102);
            recentIcon.setColorFilter(iconFill, PorterDuff.Mode.SRC_IN);
        }
        if (recentClearBtn != null) {
            int clearFill = withAlpha(recentTm.getBackgroundColor(), 64);
            recentClearBtn.setColorFilter(clearFill, PorterDuff.Mode.SRC_IN);
        }

        if (recentSeparator != null) {
            int separatorFill = withAlpha(recentTm.getBackgroundColor(), 20);
            recentSeparator.setBackgroundColor(separatorFill);
        }

        // Uses mode 1 here, versus mode 0 for the query rows built by showRecents.
        row.setOnClickListener(new SearchClickListener(this, value, 1));
        return row;
    }

    /**
     * Reset search state: clear results, show recents or the browse layout.
     */
    public final void resetSearch() {
        // Clears the fields before touching the views so that state and display agree. resetHeader
        // must run before showRecents, which then overwrites the title and action. When
        // showRecents returns false, the browse layout is shown and the header stays hidden with
        // its default text.
        showAllResults = false;
        searchResults = new ArrayList<>();
        query = "";
        hasRecents = false;

        if (resultsContainer != null) resultsContainer.removeAllViews();
        if (recentAppsContainer != null) recentAppsContainer.removeAllViews();
        if (headerContainer != null) headerContainer.setVisibility(View.GONE);
        if (moreFrame != null) moreFrame.setVisibility(View.GONE);
        if (suggestionsContainer != null) suggestionsContainer.setVisibility(View.GONE);
        if (suggestionsFooter != null) suggestionsFooter.setVisibility(View.GONE);
        if (emptyMessage != null) emptyMessage.setVisibility(View.GONE);

        // Restore header to default state
        resetHeader();

        // Show recents from the cache manager if available
        if (!showRecents()) {
            // No recents — show browse layout as fallback
            showBrowseLayout();
        }
    }

    /**
     * Reset header to default state.
     */
    public final void resetHeader() {
        // Reverses recents mode: the flush listener and the click and focus flags set in
        // showRecents are removed, and the action text becomes empty. Its color changes to body
        // text at 40% only when H() is true.
        if (headerTitle != null) headerTitle.setText(D(R.string.search_results));
        if (headerAction != null) {
            headerAction.setText("");
            headerAction.setClickable(false);
            headerAction.setFocusable(false);
            headerAction.setOnClickListener(null);
            ThemeManager tm = H() ? ThemeManager.getInstance(f0()) : null;
            if (tm != null) {
                int dimBody = withAlpha(tm.getBodyTextColor(), 102);
                headerAction.setTextColor(dimBody);
            }
        }
    }

    /**
     * Hides the soft keyboard through the assist, if there is one, and through InputMethodManager
     * with three window tokens: the input's, the root view's and the decor view of x()'s window.
     * Soft input on focus is turned back on only when there is no keyboard assist. All errors are
     * swallowed.
     */
    public final void hideKeyboard() {
        if (searchInput == null) return;
        try {
            if (keyboardAssist != null) {
                keyboardAssist.hideAnimated();
            }

            // Also hide via InputMethodManager directly
            searchInput.setShowSoftInputOnFocus(false);
            InputMethodManager imm = (InputMethodManager) f0().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                if (getView() != null) {
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }
                if (x() != null) {
                    imm.hideSoftInputFromWindow(x().getWindow().getDecorView().getWindowToken(), 0);
                }
            }
            searchInput.clearFocus();
            if (keyboardAssist == null) searchInput.setShowSoftInputOnFocus(true);
        } catch (Throwable ignored) {}
    }

    /**
     * Rebuilds the result rows from searchResults. In recents mode a blank query calls resetSearch
     * instead; otherwise recents mode ends and the header is restored before rendering. Every
     * entry must be a ResultHolder because of the cast below.
     */
    public final void updateResults() {
        if (!H()) return;
        if (resultsContainer == null) return;

        if (hasRecents) {
            if (query.trim().isEmpty()) {
                resetSearch();
                return;
            }
            hasRecents = false;
            resetHeader();
        }

        // Remove old results
        resultsContainer.removeAllViews();

        if (searchResults.isEmpty()) {
            if (headerContainer != null) headerContainer.setVisibility(View.GONE);
            if (moreFrame != null) moreFrame.setVisibility(View.GONE);
            if (emptyMessage != null) {
                // The empty message appears only for a non-empty query, and it includes that query
                // through no_results.
                if (!query.isEmpty()) {
                    emptyMessage.setText(E(R.string.no_results, query));
                    emptyMessage.setVisibility(View.VISIBLE);
                } else {
                    emptyMessage.setVisibility(View.GONE);
                }
            }
            return;
        }

        // Hide empty message when we have results
        if (emptyMessage != null) emptyMessage.setVisibility(View.GONE);

        // Header
        if (headerContainer != null) headerContainer.setVisibility(View.VISIBLE);
        if (headerAction != null) {
            // The header shows the total number of matches, even when only four rows are drawn.
            headerAction.setText(E(R.string.result_count, Integer.valueOf(searchResults.size())));
        }

        // Show initial results (4 or all)
        int displayCount = showAllResults ? searchResults.size() : Math.min(4, searchResults.size());
        LayoutInflater inflater = LayoutInflater.from(f0());

        for (int i = 0; i < displayCount; i++) {
            ResultHolder result = (ResultHolder) searchResults.get(i);
            View row = inflater.inflate(R.layout.index_searchfragment, resultsContainer, false);

            // Apply theme colors to row
            ThemeManager itemTm = ThemeManager.getInstance(row.getContext());
            FontManager itemFm = FontManager.getInstance(row.getContext());

            ImageView iconView = row.findViewById(R.id.result_icon);
            DimensionHelper localItemDm2 = DimensionHelper.getInstance(row.getContext());
            localItemDm2.applyIconSize(iconView, 5);
            localItemDm2.applyPadding(row, 9);

            TextView labelView = row.findViewById(R.id.result_label);

            TextView actionView = row.findViewById(R.id.result_action);
            View localSeparator2 = row.findViewById(R.id.result_separator);

            LaunchableActivity la = result.result;
            labelView.setText(la.label);
            labelView.setTextColor(itemTm.getBodyTextColor());
            labelView.setTypeface(itemFm.getBoldFont());

            if (actionView != null) {
                actionView.setVisibility(View.GONE);
            }
            if (localSeparator2 != null) {
                int localSepalpha = withAlpha(itemTm.getBackgroundColor(), 20);
                localSeparator2.setBackgroundColor(localSepalpha);
            }

            // Load icon on the icon executor; the row is tagged with a generation value
            iconView.setImageBitmap(null);
            // Each row gets its own tag, using the same scheme as showRecents, and the icon is
            // cleared before the load is queued.
            long gen = System.nanoTime();
            row.setTag(gen);

            String pkg = la.packageName;
            String cls = la.className;
            UserHandle uh = la.user;
            final long localGen = gen;
            final View rowRef = row;

            IconLoader loader = new IconLoader(this, rowRef, pkg, cls, uh, localGen, iconView);
            iconExecutor.execute(loader);

            // Long press and click listeners
            String displayLabel = la.label;
            // The long press uses mode 1 here versus mode 2 in showRecents, and the click goes
            // through ActionClickListener with the whole ResultHolder.
            row.setOnLongClickListener(new DeferredLongClickHandler(this, pkg, cls, uh, displayLabel, 1));
            row.setOnClickListener(new ActionClickListener(this, pkg, cls, uh, result, 1));

            resultsContainer.addView(row);
        }

        animateChildren(resultsContainer);

        // Show "more" button if there are extra results
        if (showAllResults || searchResults.size() <= 4) {
            if (moreFrame != null) moreFrame.setVisibility(View.GONE);
        } else {
            // Counts every result past the first four rows.
            int remaining = searchResults.size() - 4;
            if (moreText != null) {
                moreText.setText(E(R.string.more_results, Integer.valueOf(remaining)));
            }
            if (moreFrame != null) moreFrame.setVisibility(View.VISIBLE);
        }
    }

}
