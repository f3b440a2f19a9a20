/*
 * Runs the wallpaper picker screen: a tabbed grid of wallpapers with category chips, search, a
 * saved-wallpapers row and a first-run coachmark. Tab and category choices are written into the
 * filter held by the ActionLimiter singleton, which then loads wallpapers. rebuildWallpaperList
 * copies the limiter's list into gridItems, on the static tab behind an add placeholder and the
 * locally stored custom wallpapers, and tells gridAdapter what changed. Grid positions shift by
 * one slot while savedWallpapers is non-empty, and a loading footer follows the last grid item
 * while loadingMore is true. Theme, favorites and unlock listeners are added in onResume and
 * removed in onPause, and every themed view is restyled when the theme changes.
 */
package zennotec.launcher.opus;

import app.dispatch.KeyboardSheet;

import app.install.ActionDispatcher;

import app.images.effects.CustomWallpaperStore;
import app.images.effects.WallpaperHelper;

import app.launcher.LauncherHelpers;

import app.launcher.ui2.SearchTextWatcher2;
import app.launcher.ui2.SpacingDecoration;

import app.prime.flow.AppSettings;

import app.support.AppUtils;

import app.theme.FontManager;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;

import viewtree.ViewInsets;
import app.viewtree.ViewTagStore;

import app.wallpaper.ActionLimiter;

import app.widget.crash.Analytics;

import app.dispatch.DelayedTask;

import ui.FavoritesObserver;
import app.wallpaper.ui.FilterOption;
import app.wallpaper.ui.GridSpacingDecoration;
import ui.UnlockListener;
import app.wallpaper.ui.WallpaperAdapter;
import app.wallpaper.ui.WallpaperCallbacks;
import app.wallpaper.ui.WallpaperClickListener2;
import app.wallpaper.ui.FilterSheetHost;
import app.wallpaper.ui.WallpaperSpanSizeLookup;
import app.wallpaper.ui.WallpaperTask;

import itemtouch.ItemTouchListener;

import host.HostActivity;

import colors.ColorTools;

import feedback.ViewFeedback;

import filter.FilterState;

import app.opus.launcher.InsetsListener;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.K_2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.d;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.opus.network.models.Category;
import zennotec.launcher.opus.network.models.Wallpaper;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity behind the wallpaper picker; it receives theme changes through ThemeSelectionListener
 * and is passed as the host to the adapters, listeners and tasks it creates.
 */
public final class WallpaperActivity extends HostActivity implements ThemeSelectionListener, FilterSheetHost {

    /**
     * Tab indices; activeTab holds one of these, and it is persisted and mapped to a filter kind
     * by applyTabFilter.
     */
    private static final int TAB_FEATURED  = 0;
    private static final int TAB_STATIC    = 1;
    private static final int TAB_LIVE      = 2;
    private static final int TAB_PARALLAX  = 3;

    /**
     * Sentinel chip ids kept in selectedCategory alongside real server category ids; "__all__" and
     * "__unlocked__" never reach the filter's categoryId, while "custom" switches to the locally
     * stored wallpapers instead of a network load.
     */
    private static final String CATEGORY_ALL      = "__all__";
    private static final String CATEGORY_UNLOCKED = "__unlocked__";
    private static final String CATEGORY_CUSTOM   = "custom";

    /**
     * Used when no saved tab exists in preferences.
     */
    public static final int DEFAULT_TAB = TAB_FEATURED;

    public View rootView;
    public View headerView;
    public View dividerView;
    public ImageView backButton;
    public TextView titleView;

    public FrameLayout searchContainer;
    public ImageView toolbarIcon;
    public View toolbarIconBackground;
    public LinearLayout searchBar;
    public ImageView searchIcon;
    public EditText searchInput;
    public ImageView clearButton;
    public KeyboardSheet inputHelper;

    public FrameLayout loadingContainer;
    public ProgressBar progressBar;

    public LinearLayout emptyState;
    public ImageView emptyIcon;
    public TextView emptyTitle;
    public TextView emptySubtitle;
    public TextView retryButton;

    public RecyclerView categoryList;
    public RecyclerView wallpaperGrid;
    /**
     * Main grid adapter; its positions are gridItems offset by hasSavedWallpapers(), plus one
     * footer slot while loadingMore is true.
     */
    public WallpaperAdapter gridAdapter;

    public View highlightView;
    public ValueAnimator pulseAnimator;

    public View highlightDivider;

    public FrameLayout featuredTab;
    public FrameLayout staticTab;
    public FrameLayout liveTab;
    public FrameLayout parallaxTab;
    public TextView featuredTabLabel;
    public TextView staticTabLabel;
    public TextView liveTabLabel;
    public TextView parallaxTabLabel;
    public View featuredTabIndicator;
    public View staticTabIndicator;
    public View liveTabIndicator;
    public View parallaxTabIndicator;

    /**
     * Persisted under "wallpaper_active_tab" in "opus_prefs" by selectTab and restored in
     * onCreate.
     */
    public int activeTab = TAB_FEATURED;
    /**
     * Id of the highlighted chip; rebuildCategories resets it to CATEGORY_ALL when no chip with
     * this id exists any more.
     */
    public String selectedCategory = CATEGORY_ALL;

    /**
     * Mirrors AppSettings.isUnlocked(); changed only through setUnlocked after onCreate, and it
     * decides whether the unlocked chip is offered.
     */
    public boolean unlocked;
    /**
     * True while the grid shows its loading footer; setLoadingMore keeps the adapter's inserted
     * and removed rows in step with this flag.
     */
    public boolean loadingMore;

    public final ArrayList<FilterOption> categoryItems = new ArrayList<>();
    /**
     * Mirror of what the grid adapter shows, excluding the saved row and the footer;
     * rebuildWallpaperList relies on it being the previous list in order to append only new items.
     */
    public final ArrayList<Wallpaper> gridItems      = new ArrayList<>();
    /**
     * Favorites resolved to loaded Wallpaper objects that have media; non-empty means the saved
     * row occupies one grid slot.
     */
    public final ArrayList<Wallpaper> savedWallpapers = new ArrayList<>();

    public FrameLayout coachmarkView;
    public View       coachmarkArrowLeft;
    public View       coachmarkArrowRight;
    public LinearLayout coachmarkContainer;
    public TextView    coachmarkText;
    public ImageView   coachmarkIcon;
    public WallpaperAdapter rowAdapter;
    public WallpaperAdapter categoryAdapter;

    /**
     * Favorite ids seen on the last refresh, compared in order to decide whether the grid must be
     * redrawn.
     */
    public ArrayList<String> lastSavedIds = new ArrayList<>();
    public final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Posted elsewhere to hide the coachmark later; removed in dismissCoachmark and onDestroy so
     * it cannot run after dismissal or destruction.
     */
    public final WallpaperTask hideCoachmarkRunnable = new WallpaperTask(this, 4);

    public android.animation.ObjectAnimator glowAnimator;
    public d pickerLauncher;

    /**
     * Any runnable stored here is removed from mainHandler in onDestroy.
     */
    public app.pin.ui.DispatchRunnable pendingRunnable;

    /**
     * Counter raised by one on every theme change.
     */
    public int themeV = 0;
    public final FavoritesObserver favoritesListener = new FavoritesObserver(this);
    public final UnlockListener unlockListener = new UnlockListener(this, 1);

    @Override
    public final void finish() {
        super.finish();
        // Called after super.finish() so the screen leaves with its own exit animation pair.
        overridePendingTransition(2130772002, 2130772019);
    }

    /**
     * Returns at once if nothing changed, so repeated calls from onResume and the unlock listener
     * cost nothing.
     */
    public final void setUnlocked(boolean isUnlocked) {
        if (unlocked == isUnlocked) return;
        unlocked = isUnlocked;
        // Read before rebuildCategories, because once unlocked the unlocked chip is removed and
        // the rebuild resets the selection to CATEGORY_ALL and clears the premium filter.
        boolean wasViewingUnlocked = CATEGORY_UNLOCKED.equals(selectedCategory);
        rebuildCategories();
        // Only a user who was filtered to unlocked items needs a fresh load after unlocking; in
        // every other case the current items stay and the adapters just redraw for the new
        // unlocked state.
        if (isUnlocked && wasViewingUnlocked) {
            reloadWallpapers();
        } else {
            if (gridAdapter != null) gridAdapter.notifyChanged();
            if (rowAdapter != null) rowAdapter.notifyChanged();
        }
    }

    /**
     * Reselecting the active tab is ignored, so it neither reloads nor logs twice.
     */
    public final void selectTab(int tabIndex) {
        if (tabIndex == activeTab) return;
        activeTab = tabIndex;
        getSharedPreferences("opus_prefs", MODE_PRIVATE)
                .edit().putInt("wallpaper_active_tab", activeTab).apply();
        // Each tab starts on the "all" chip, and the filter's category is cleared to match before
        // the tab's kind is applied.
        selectedCategory = CATEGORY_ALL;
        applyTabTheme(ThemeManager.getInstance(this));
        ActionLimiter limiter = ActionLimiter.getInstance();
        // The current filter is edited in place, so search, sort and premium settings carry across
        // tabs; only categoryId, kind and all change.
        FilterState filterState = limiter.filterStore.current();
        filterState.categoryId = null;
        applyTabFilter(filterState, tabIndex);
        limiter.applyFilter(filterState);
        updateToolbarVisibility();
        reloadWallpapers();
        Analytics.logParam("wallpaper_tab_select", "tab", tabName(tabIndex));
    }

    /**
     * Rebuilds the chip list in a fixed order: all, then unlocked (only while locked), then custom
     * (static tab only), then server categories.
     */
    public final void rebuildCategories() {
        categoryItems.clear();
        categoryItems.add(new FilterOption(CATEGORY_ALL, getString(2131953237)));
        // Despite the name, this is true when the user is unlocked; that is exactly when the
        // unlocked chip is left out.
        boolean hideUnlocked = unlocked;
        if (!hideUnlocked) {
            categoryItems.add(new FilterOption(CATEGORY_UNLOCKED, getString(2131953238)));
        }
        if (activeTab == TAB_STATIC) {
            categoryItems.add(new FilterOption(CATEGORY_CUSTOM, getString(2131953206)));
        }
        // A set of ids already added, so a server category returned twice appears once; entries
        // with a null id or name are skipped.
        java.util.Set<String> addedKeys = new java.util.LinkedHashSet<>();
        for (Category cat : ActionLimiter.getInstance().getCategories()) {
            if (cat != null && cat.id != null && cat.name != null
                    && addedKeys.add(cat.id)) {
                // Server names are shown lower-cased in the default locale.
                categoryItems.add(new FilterOption(cat.id, cat.name.toLowerCase(java.util.Locale.getDefault())));
            }
        }
        // True when the selected chip survived the rebuild; if it did not, the selection falls
        // back to "all".
        boolean changed = false;
        for (FilterOption o : categoryItems) {
            if (selectedCategory.equals(o.id)) {
                changed = true;
                break;
            }
        }
        if (!changed) {
            boolean wasViewingUnlocked = CATEGORY_UNLOCKED.equals(selectedCategory);
            selectedCategory = CATEGORY_ALL;
            // Leaving the unlocked chip also drops the filter's premium restriction it had set, so
            // the toolbar badge is recomputed.
            if (wasViewingUnlocked) {
                ActionLimiter limiter = ActionLimiter.getInstance();
                FilterState filterState = limiter.filterStore.current();
                filterState.premium = null;
                limiter.applyFilter(filterState);
                updateToolbarVisibility();
            }
        }
        if (categoryAdapter != null) categoryAdapter.notifyChanged();
        // The "unlocked" chip does not count towards showing the category row
        int maskState = categoryItems.size() - (hideUnlocked ? 0 : 1);
        categoryList.setVisibility(maskState <= 1 ? View.GONE : android.view.View.VISIBLE);
    }

    /**
     * Builds the list the grid should show and applies it to gridItems with the smallest adapter
     * notification it can prove.
     */
    public final void rebuildWallpaperList() {
        ArrayList<Wallpaper> newFiltered = new ArrayList<>();

        if (activeTab == TAB_STATIC) {
            boolean isAllOrEmpty = CATEGORY_ALL.equals(selectedCategory);
            boolean isCustom = CATEGORY_CUSTOM.equals(selectedCategory);

            // On the static tab the "all" and "custom" chips start with an add placeholder
            // followed by the custom wallpapers; other chips on that tab get only server
            // wallpapers.
            if (isAllOrEmpty || isCustom) {
                Wallpaper placeholder = new Wallpaper();
                placeholder.id = "add_placeholder";
                placeholder.title = getString(2131953202);
                placeholder.type = "static";
                placeholder.isFeatured = false;
                placeholder.isPremium = false;
                newFiltered.add(placeholder);

                ArrayList<Wallpaper> customItems = CustomWallpaperStore.getInstance(this).getCustomWallpapers();
                // The search box filters only the custom wallpapers here: a case-insensitive
                // substring match on the title, with untitled items dropped when a query is
                // present.
                String query = searchInput.getText().toString().trim().toLowerCase(java.util.Locale.getDefault());
                if (!query.isEmpty()) {
                    ArrayList<Wallpaper> matched = new ArrayList<>();
                    for (Wallpaper cw : customItems) {
                        if (cw.getTitle() != null && cw.getTitle().toLowerCase(java.util.Locale.getDefault()).contains(query)) {
                            matched.add(cw);
                        }
                    }
                    customItems = matched;
                }
                newFiltered.addAll(customItems);
            }

            // The custom chip shows local items only; every other chip appends a copy of the
            // limiter's current wallpapers.
            if (!CATEGORY_CUSTOM.equals(selectedCategory)) {
                ActionLimiter limiter = ActionLimiter.getInstance();
                newFiltered.addAll(new ArrayList<>(limiter.wallpapers));
            }
        } else {
            ActionLimiter limiter = ActionLimiter.getInstance();
            newFiltered.addAll(new ArrayList<>(limiter.wallpapers));
        }

        // Before the adapter exists there is nothing to notify, so the list is just replaced.
        if (gridAdapter == null) {
            gridItems.clear();
            gridItems.addAll(newFiltered);
            return;
        }

        int oldSize = gridItems.size();
        int newSize = newFiltered.size();

        // When the existing items are unchanged, only the new tail is inserted
        if (newSize >= oldSize) {
            boolean identical = true;
            for (int i = 0; i < oldSize; i++) {
                Wallpaper oldItem = gridItems.get(i);
                Wallpaper newItem = newFiltered.get(i);
                if (oldItem != newItem && (oldItem == null || newItem == null || !java.util.Objects.equals(oldItem.getId(), newItem.getId()))) {
                    identical = false;
                    break;
                }
            }
            // Example: 20 shown, 30 built, first 20 ids equal, saved row present gives 10
            // insertions starting at position 21. Equal sizes with equal ids return with no
            // notification at all.
            if (identical) {
                int addedCount = newSize - oldSize;
                if (addedCount > 0) {
                    List<Wallpaper> addedItems = newFiltered.subList(oldSize, newFiltered.size());
                    gridItems.addAll(addedItems);
                    int savedSize = hasSavedWallpapers();
                    gridAdapter.notifyItemRangeInserted(oldSize + savedSize, addedCount);
                }
                return;
            }
        }

        // Any other difference, including a shorter list, replaces everything and redraws the
        // whole grid.
        gridItems.clear();
        gridItems.addAll(newFiltered);
        gridAdapter.notifyChanged();
    }

    /**
     * Returns a slot count rather than a boolean: 1 when the saved row is shown and 0 otherwise,
     * so callers can add it to positions.
     */
    public final int hasSavedWallpapers() {
        return savedWallpapers.isEmpty() ? 0 : 1;
    }

    /**
     * Resolves favorite ids to loaded wallpapers and redraws the saved row, and the grid too when
     * the ids or the row's visibility changed.
     */
    public final void refreshSavedWallpapers() {
        ArrayList<String> newSavedIds = new ArrayList<>(WallpaperHelper.getInstance(this).getFavoriteIds());
        // List equality is order-sensitive, so reordered favorites also count as a change.
        boolean hadChanged = !newSavedIds.equals(lastSavedIds);
        lastSavedIds = new ArrayList<>(newSavedIds);
        
        // Sampled before clearing, so a row appearing or vanishing can be detected and the grid's
        // positions redrawn.
        boolean wasVisible = hasSavedWallpapers() == 1;
        boolean customMenuChanged = false;
        
        savedWallpapers.clear();

        ActionLimiter limiter = ActionLimiter.getInstance();

        // Each id is looked up by a linear scan of the limiter's loaded wallpapers; null ids, ids
        // not loaded yet and items without media are left out. Example: favorites [a, b] with only
        // a loaded and having media give savedWallpapers = [a].
        for (String saveId : newSavedIds) {
            Wallpaper savedItem;
            if (saveId != null) {
                ArrayList<Wallpaper> foundCached = limiter.wallpapers;
                Wallpaper foundMenu = null;
                for (Wallpaper cachedItem : foundCached) {
                    if (saveId.equals(cachedItem.getId())) {
                        foundMenu = cachedItem;
                        break;
                    }
                }
                savedItem = foundMenu;
            } else {
                savedItem = null;
            }

            if (savedItem != null && savedItem.getMedia() != null) {
                savedWallpapers.add(savedItem);
            }
        }

        boolean nowVisible = hasSavedWallpapers() == 1;
        if (wasVisible != nowVisible) customMenuChanged = true;

        // The saved row is always redrawn, because resolved items can differ even when the ids do
        // not.
        if (rowAdapter != null) rowAdapter.notifyChanged();
        if (hadChanged || customMenuChanged) {
            if (gridAdapter != null) gridAdapter.notifyChanged();
        }
    }

    /**
     * Keeps the highlighted chip in step with a filter applied from elsewhere: a locked user
     * filtered to non-premium items with no category lands on the unlocked chip.
     */
    public final void onFilterApplied(FilterState filterState) {
        if (Boolean.FALSE.equals(filterState.premium) && !unlocked && filterState.categoryId == null) {
            selectedCategory = CATEGORY_UNLOCKED;
        } else if (CATEGORY_UNLOCKED.equals(selectedCategory)) {
            String catId = filterState.categoryId;
            selectedCategory = (catId != null) ? catId : CATEGORY_ALL;
        }
        if (categoryAdapter != null) categoryAdapter.notifyChanged();
    }

    /**
     * Shows the toolbar icon background only when the filter differs from a tab's default, making
     * it a marker that filters are active.
     */
    public final void updateToolbarVisibility() {
        if (toolbarIconBackground == null) return;
        FilterState filterState = ActionLimiter.getInstance().filterStore.current();
        String catId = filterState.categoryId;
        Boolean prem = filterState.premium;
        Boolean fav = filterState.all;
        String saved = filterState.sort;
        String search = filterState.search;
        // Defaults are: no category, no premium choice, all either unset or TRUE on the featured
        // tab (as applyTabFilter sets it), sort unset or "featured", and an empty search.
        boolean isDefault = catId == null && prem == null &&
                (fav == null || (activeTab == TAB_FEATURED && Boolean.TRUE.equals(fav))) &&
                (saved == null || "featured".equals(saved)) &&
                (search == null || search.isEmpty());
        toolbarIconBackground.setVisibility(isDefault ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /**
     * Shows the empty message and hides the grid; saved selects the other message pair, and the
     * parallax tab has its own title with a blank subtitle unless saved is set.
     */
    public static void updateEmptyState(WallpaperActivity ctx, boolean saved) {
        if (ctx.activeTab == TAB_PARALLAX && !saved) {
            if (ctx.emptyTitle != null) ctx.emptyTitle.setText(2131953235);
            if (ctx.emptySubtitle != null) ctx.emptySubtitle.setText("");
        } else {
            if (ctx.emptyTitle != null) ctx.emptyTitle.setText(saved ? 2131953216 : 2131953214);
            if (ctx.emptySubtitle != null) ctx.emptySubtitle.setText(saved ? 2131953215 : 2131953213);
        }
        if (ctx.emptyState != null) ctx.emptyState.setVisibility(android.view.View.VISIBLE);
        if (ctx.wallpaperGrid != null) ctx.wallpaperGrid.setVisibility(android.view.View.GONE);
    }

    public final void hideLoading() {
        if (loadingContainer != null) loadingContainer.setVisibility(android.view.View.GONE);
    }

    public final void showGrid() {
        if (wallpaperGrid != null) wallpaperGrid.setVisibility(android.view.View.VISIBLE);
        if (emptyState != null) emptyState.setVisibility(android.view.View.GONE);
    }

    /**
     * Starts a fresh load for the current tab, chip and filter, clearing the grid first so stale
     * items never show during loading.
     */
    public final void reloadWallpapers() {
        gridItems.clear();
        // Set directly rather than through setLoadingMore, since the notifyChanged below redraws
        // everything and no separate footer removal is needed.
        loadingMore = false;
        if (gridAdapter != null) gridAdapter.notifyChanged();

        // The custom chip needs no network load: the grid is rebuilt at once from the local store
        // and the chips are rebuilt.
        if (CATEGORY_CUSTOM.equals(selectedCategory)) {
            hideLoading();
            showGrid();
            rebuildWallpaperList();
            rebuildCategories();
            return;
        }

        if (loadingContainer != null) loadingContainer.setVisibility(android.view.View.VISIBLE);
        if (emptyState != null) emptyState.setVisibility(android.view.View.GONE);
        if (wallpaperGrid != null) wallpaperGrid.setVisibility(android.view.View.GONE);
        setLoadingMore(false);
        ActionLimiter limiter = ActionLimiter.getInstance();
        // The limiter's current filter is reapplied before loading, so the load uses it; the
        // dispatcher built with this activity is handed to loadWallpapers.
        limiter.applyFilter(limiter.filterStore.current());
        limiter.loadWallpapers(new ActionDispatcher(13, this));
    }

    /**
     * Maps a tab to the filter's kind and all fields: featured clears kind and sets all to TRUE,
     * the other tabs set their kind and clear all. Unknown indices leave the filter untouched.
     */
    public static void applyTabFilter(FilterState filterState, int tabIndex) {
        switch (tabIndex) {
            case TAB_FEATURED -> { filterState.kind = null; filterState.all = Boolean.TRUE; }
            case TAB_LIVE -> { filterState.kind = "video"; filterState.all = null; }
            case TAB_PARALLAX -> { filterState.kind = "parallax"; filterState.all = null; }
            case TAB_STATIC -> { filterState.kind = "static"; filterState.all = null; }
            default -> { }
        }
    }

    /**
     * Analytics name of a tab; any index not listed, including the featured tab, reports
     * "featured".
     */
    public static String tabName(int tabIndex) {
        return switch (tabIndex) {
            case TAB_LIVE -> "live";
            case TAB_STATIC -> "static";
            case TAB_PARALLAX -> "parallax";
            default -> "featured";
        };
    }

    /**
     * Adds or removes the single footer row only on an actual change, so inserts and removals stay
     * paired.
     */
    public final void setLoadingMore(boolean isLoading) {
        if (loadingMore == isLoading) return;
        loadingMore = isLoading;
        if (gridAdapter != null) {
            int itemCount = hasSavedWallpapers();
            int posFeaturedCount = gridItems.size();
            // The footer sits after the saved slot and all grid items. Example: saved row shown
            // and 20 items put the footer at position 21.
            int total = itemCount + posFeaturedCount;
            if (isLoading) {
                gridAdapter.notifyItemRangeInserted(total, 1);
            } else {
                gridAdapter.notifyItemRemoved(total);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws edge to edge; system bar space is handled by the insets listeners set further
        // down.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ThemeManager.setupWindow(getWindow());
        setContentView(2131558445);
        ViewFeedback.install(this);
        ThemeManager theme = ThemeManager.getInstance(this);

        rootView = findViewById(2131364304);
        LauncherHelpers.applyTheme(rootView, theme);
        ThemeManager.applyWindowTheme(getWindow());

        // Read before any chips are built, since rebuildCategories uses it.
        unlocked = AppSettings.getInstance(this).isUnlocked();

        // Registered during onCreate; the result is kept in pickerLauncher.
        pickerLauncher = (d) registerForResult(new WallpaperCallbacks(this), new K_2(1));
        headerView = findViewById(2131364318);
        dividerView = findViewById(2131364302);
        backButton = findViewById(2131362012);
        titleView = findViewById(2131364014);

        searchContainer = findViewById(2131362013);
        toolbarIcon = findViewById(2131362706);
        toolbarIconBackground = findViewById(2131362378);
        FrameLayout searchBarContainer = findViewById(2131363302);
        searchBar = findViewById(2131363303);
        searchIcon = findViewById(2131362694);
        searchInput = findViewById(2131362306);
        clearButton = findViewById(2131361990);

        loadingContainer = findViewById(2131362890);
        progressBar = findViewById(2131362582);

        emptyState = findViewById(2131362286);
        emptyIcon = findViewById(2131362636);
        emptyTitle = findViewById(2131363671);
        emptySubtitle = findViewById(2131363670);
        retryButton = findViewById(2131361956);

        wallpaperGrid = findViewById(2131363274);
        categoryList = findViewById(2131363265);

        highlightView = findViewById(2131364306);
        highlightDivider = findViewById(2131364307);

        featuredTab = findViewById(2131364308);
        staticTab = findViewById(2131364315);
        liveTab = findViewById(2131364310);
        parallaxTab = findViewById(2131364312);
        featuredTabLabel = findViewById(2131364010);
        staticTabLabel = findViewById(2131364013);
        liveTabLabel = findViewById(2131364011);
        parallaxTabLabel = findViewById(2131364012);
        featuredTabIndicator = findViewById(2131364309);
        staticTabIndicator = findViewById(2131364316);
        liveTabIndicator = findViewById(2131364311);
        parallaxTabIndicator = findViewById(2131364313);

        coachmarkView = findViewById(2131364300);
        coachmarkArrowLeft = findViewById(2131362149);
        coachmarkArrowRight = findViewById(2131362148);
        coachmarkContainer = findViewById(2131362152);
        coachmarkText = findViewById(2131363626);
        coachmarkIcon = findViewById(2131362614);

        WallpaperCallbacks headerInsets = new WallpaperCallbacks(this);
        WeakHashMap viewMap = ViewTagStore.registry;
        // The header and highlight views receive window insets through their own listeners, since
        // the window no longer fits system bars.
        ViewInsets.setOnApplyInsets(headerView, headerInsets);
        ViewInsets.setOnApplyInsets(highlightView, new InsetsListener(28));

        applyToolbarTheme(theme);
        applySearchTheme(theme);
        searchInput.addTextChangedListener(new SearchTextWatcher2(7, this));
        clearButton.setOnClickListener(new WallpaperClickListener2(this, 6));
        // Attached to the search field and the grid once both exist; released in onDestroy.
        inputHelper = KeyboardSheet.attach(searchInput, wallpaperGrid);

        rowAdapter = new WallpaperAdapter(this, 1);
        gridAdapter = new WallpaperAdapter(this, 2);
        // Two columns; the span-size lookup decides which rows take more than one span.
        GridLayoutManager lm = new GridLayoutManager(this, 2);
        lm.setSpanSizeLookup(new WallpaperSpanSizeLookup(this));
        wallpaperGrid.setLayoutManager(lm);
        wallpaperGrid.setAdapter(gridAdapter);

        // Example: 12dp at density 2.0 gives 24px between cells, with 32px side and bottom
        // margins.
        int spacing = dpToPx(12);
        int sideMargin = dpToPx(16);
        int bottomMargin = dpToPx(16);
        wallpaperGrid.addItemDecoration(new GridSpacingDecoration(this, spacing, sideMargin, bottomMargin));
        wallpaperGrid.setHasFixedSize(true);
        wallpaperGrid.addOnScrollListener(new app.wallpaper.ui.GridScrollListener(1, this));

        categoryAdapter = new WallpaperAdapter(this, 0);
        categoryList.setLayoutManager(new LinearLayoutManager(this, android.widget.LinearLayout.HORIZONTAL, false));
        categoryList.setAdapter(categoryAdapter);
        categoryList.addItemDecoration(new SpacingDecoration(dpToPx(8), 3));

        featuredTab.setOnClickListener(new WallpaperClickListener2(this, 0));
        staticTab.setOnClickListener(new WallpaperClickListener2(this, 1));
        liveTab.setOnClickListener(new WallpaperClickListener2(this, 2));
        parallaxTab.setOnClickListener(new WallpaperClickListener2(this, 3));

        // The parallax tab is always hidden, which is why a saved parallax tab is turned back into
        // featured below.
        parallaxTab.setVisibility(android.view.View.GONE);

        applyTabTheme(theme);

        searchContainer.setOnClickListener(new WallpaperClickListener2(this, 8));

        if (retryButton != null) retryButton.setOnClickListener(new WallpaperClickListener2(this, 7));

        // The saved tab is restored directly into activeTab, bypassing selectTab, so nothing is
        // logged or written unless it has to be corrected.
        activeTab = getSharedPreferences("opus_prefs", MODE_PRIVATE)
                .getInt("wallpaper_active_tab", DEFAULT_TAB);
        if (activeTab == TAB_PARALLAX) {
            activeTab = TAB_FEATURED;
            getSharedPreferences("opus_prefs", MODE_PRIVATE)
                    .edit().putInt("wallpaper_active_tab", TAB_FEATURED).apply();
        }
        selectedCategory = CATEGORY_ALL;
        // A new FilterState rather than the stored one, so the screen always opens with only the
        // tab's filter and no earlier category, search or sort.
        FilterState initFilter = new FilterState();
        applyTabFilter(initFilter, activeTab);
        ActionLimiter.getInstance().applyFilter(initFilter);

        // Applied a second time because activeTab may have changed after the first call; this one
        // styles the restored tab as active.
        applyTabTheme(theme);
        reloadWallpapers();
        Analytics.log(null, "wallpaper_picker_open");

        if (coachmarkView != null) {
            boolean seen = getSharedPreferences("opus_prefs", android.content.Context.MODE_PRIVATE)
                    .getBoolean("wallpaper_tabs_coachmark_seen", false);
            if (!seen) {
                // Posted so the coachmark is handled after the view has been laid out.
                coachmarkView.post(new WallpaperTask(this, 1));
            } else {
                coachmarkView.setVisibility(android.view.View.GONE);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Listeners are attached only while resumed and matched by onPause; the unlock list is
        // checked for a duplicate before adding.
        ThemeManager.getInstance(this).addListener(this);
        WallpaperHelper helper = WallpaperHelper.getInstance(this);
        if (favoritesListener != null) {
            ((CopyOnWriteArrayList) helper.observers).add(favoritesListener);
        }
        ArrayList listeners = (ArrayList) AppSettings.getInstance(this).unlockListeners;
        if (!listeners.contains(unlockListener)) {
            listeners.add(unlockListener);
        }
        // Picks up an unlock that happened while the screen was not listening.
        setUnlocked(AppSettings.getInstance(this).isUnlocked());

        // Saved wallpapers are resolved before the grid is rebuilt, so the saved slot offset used
        // there is current.
        refreshSavedWallpapers();
        rebuildWallpaperList();
    }

    @Override
    public final void onPause() {
        ThemeManager.getInstance(this).removeListener(this);
        ((CopyOnWriteArrayList) WallpaperHelper.getInstance(this).observers).remove(favoritesListener);
        ((ArrayList) AppSettings.getInstance(this).unlockListeners).remove(unlockListener);
        
        // Leaving the screen with the coachmark up counts as a dismissal, which also marks it seen
        // so it does not return.
        if (coachmarkView != null && coachmarkView.getVisibility() == android.view.View.VISIBLE) {
            dismissCoachmark("background");
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Cleanup runs before super.onDestroy(): the keyboard helper is released and queued
        // runnables are removed so none run against a destroyed activity.
        if (inputHelper != null) {
            inputHelper.release();
            inputHelper = null;
        }

        if (pendingRunnable != null) {
            mainHandler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        mainHandler.removeCallbacks(hideCoachmarkRunnable);
        cancelAnimations();
        super.onDestroy();
    }

    /**
     * The pending auto-hide is always removed; the fade, the seen flag and the log happen only
     * while the coachmark is visible, so repeated calls log once.
     */
    public final void dismissCoachmark(String result) {
        mainHandler.removeCallbacks(hideCoachmarkRunnable);
        if (coachmarkView != null && coachmarkView.getVisibility() == android.view.View.VISIBLE) {
            // Fades out over 200ms and then runs a task bound to this activity.
            coachmarkView.animate().alpha(0f).setDuration(200L).withEndAction(new WallpaperTask(this, 0)).start();
            getSharedPreferences("opus_prefs", MODE_PRIVATE)
                    .edit().putBoolean("wallpaper_tabs_coachmark_seen", true).apply();
            Analytics.logParam("wallpaper_coachmark_dismiss", "result", result);
        }
    }

    /**
     * Cancels both animators and resets the highlight's scale to 1 so it is not left part-way
     * through a pulse.
     */
    public final void cancelAnimations() {
        if (pulseAnimator != null) { pulseAnimator.cancel(); pulseAnimator = null; }
        if (glowAnimator != null) { glowAnimator.cancel(); glowAnimator = null; }
        if (highlightView != null) { highlightView.setScaleX(1f); highlightView.setScaleY(1f); }
    }

    /**
     * Restyles every themed view and redraws all three adapters so recycled rows pick up the new
     * colors.
     */
    @Override
    public final void onThemeSelected(ThemeEvent event) {
        ThemeManager theme = ThemeManager.getInstance(this);
        LauncherHelpers.applyTheme(rootView, theme);
        ThemeManager.applyWindowTheme(getWindow());
        applyToolbarTheme(theme);
        applySearchTheme(theme);
        applyTextTheme(theme);
        applyIconTheme(theme);
        applyTabTheme(theme);
        themeV++;
        if (gridAdapter != null) gridAdapter.notifyChanged();
        if (rowAdapter != null) rowAdapter.notifyChanged();
        if (categoryAdapter != null) categoryAdapter.notifyChanged();
    }

    /**
     * Also sets the back button's click listener, replacing it each time the theme is applied, and
     * ends by restyling icons and text.
     */
    public final void applyToolbarTheme(ThemeManager theme) {
        int textColor = theme.getTextColor();
        FontManager fm = FontManager.getInstance(this);

        if (headerView != null) headerView.setBackgroundColor(textColor);
        if (titleView != null) {
            titleView.setTypeface(fm.getSystemRegularFont());
            titleView.setTextColor(theme.getBodyTextColor());
        }
        if (backButton != null) {
            backButton.setColorFilter(theme.getBackgroundColor());
            backButton.setOnClickListener(new WallpaperClickListener2(this, 5));
        }
        // Example: 0.20 alpha becomes round(0.20 * 255) = 51 on the theme color.
        if (dividerView != null) dividerView.setBackgroundColor(withAlpha(theme.getBackgroundColor(), 0.20f));
        if (progressBar != null)
            progressBar.setIndeterminateTintList(android.content.res.ColorStateList.valueOf(theme.getBackgroundColor()));

        applyIconTheme(theme);
        applyTextTheme(theme);
    }

    /**
     * Styles the empty-state views and the retry button, whose rounded background has a 22dp
     * corner radius scaled by density.
     */
    public final void applyTextTheme(ThemeManager theme) {
        FontManager fm = FontManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;

        if (emptyIcon != null)
            emptyIcon.setColorFilter(withAlpha(theme.getBackgroundColor(), 0.45f));
        if (emptyTitle != null) {
            emptyTitle.setTypeface(fm.getBoldFont());
            emptyTitle.setTextColor(theme.getHintTextColor());
        }
        if (emptySubtitle != null) {
            emptySubtitle.setTypeface(fm.getMediumFont());
            emptySubtitle.setTextColor(withAlpha(theme.getDimTextColor(), 0.85f));
        }
        if (retryButton != null) {
            GradientDrawable rc = T_2.k(0);
            rc.setCornerRadius(22f * density);
            rc.setColor(theme.getBackgroundColor());
            retryButton.setBackground(rc);
            retryButton.setTextColor(theme.getTextColor());
            retryButton.setTypeface(fm.getRegularFont());
        }
    }

    /**
     * Finishes by recomputing whether the toolbar icon background should show, so restyling never
     * leaves it visible with default filters.
     */
    public final void applyIconTheme(ThemeManager theme) {
        if (toolbarIcon != null) toolbarIcon.setColorFilter(theme.getBackgroundColor());
        if (toolbarIconBackground != null) {
            GradientDrawable tc = T_2.k(1);
            tc.setColor(theme.getBackgroundColor());
            toolbarIconBackground.setBackground(tc);
        }
        updateToolbarVisibility();
    }

    /**
     * Rounded search bar with a hairline border and dimmed icons.
     */
    public final void applySearchTheme(ThemeManager theme) {
        FontManager fm = FontManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;

        if (searchBar != null) {
            GradientDrawable bg = T_2.k(0);
            bg.setCornerRadius(20f * density);
            bg.setColor(theme.getSubtextColor());
            // The stroke is at least 1px: at density 0.75, (int) 0.75 is 0, so 1 is used.
            bg.setStroke(Math.max(1, (int) (1f * density)), withAlpha(theme.getBackgroundColor(), 0.10f));
            searchBar.setBackground(bg);
        }
        if (searchIcon != null) searchIcon.setColorFilter(withAlpha(theme.getBackgroundColor(), 0.55f));
        if (clearButton != null) clearButton.setColorFilter(withAlpha(theme.getBackgroundColor(), 0.55f));
        if (searchInput != null) {
            searchInput.setTypeface(fm.getBoldFont());
            searchInput.setTextColor(theme.getBodyTextColor());
            searchInput.setHintTextColor(withAlpha(theme.getDimTextColor(), 0.6f));
        }
    }

    /**
     * If highlightView is missing, no tab is styled at all.
     */
    public final void applyTabTheme(ThemeManager theme) {
        if (highlightView == null) return;
        FontManager fm = FontManager.getInstance(this);
        highlightView.setBackgroundColor(theme.getTextColor());

        if (highlightDivider != null)
            highlightDivider.setBackgroundColor(withAlpha(theme.getBackgroundColor(), 0.20f));

        // Each tab is styled from activeTab, so this must run after activeTab changes.
        styleTab(featuredTabLabel, featuredTabIndicator, fm, theme, activeTab == TAB_FEATURED);
        styleTab(staticTabLabel, staticTabIndicator, fm, theme, activeTab == TAB_STATIC);
        styleTab(liveTabLabel, liveTabIndicator, fm, theme, activeTab == TAB_LIVE);
        styleTab(parallaxTabLabel, parallaxTabIndicator, fm, theme, activeTab == TAB_PARALLAX);
    }

    /**
     * Draws each tab label as a pill: the active one gets a 15% tinted fill and a 2dp border at
     * 70% alpha, inactive ones a clear fill and a 1dp border at 22%.
     */
    public final void styleTab(TextView label, View indicator, FontManager fm, ThemeManager theme, boolean active) {
        if (label != null) {
            label.setTypeface(active ? fm.getRegularFont() : fm.getBoldFont());
            label.setTextColor(active ? theme.getBackgroundColor() : theme.getHintTextColor());
            label.setAllCaps(false);
            GradientDrawable pill = new GradientDrawable();
            pill.setShape(GradientDrawable.RECTANGLE);
            pill.setCornerRadius(dpToPx(17));
            if (active) {
                pill.setColor(withAlpha(theme.getBackgroundColor(), 0.15f));
                pill.setStroke(Math.max(1, dpToPx(2)), withAlpha(theme.getBackgroundColor(), 0.7f));
            } else {
                pill.setColor(android.graphics.Color.TRANSPARENT);
                pill.setStroke(Math.max(1, dpToPx(1)), withAlpha(theme.getBackgroundColor(), 0.22f));
            }
            label.setBackground(pill);
        }
        // Indicators are always hidden; the pill background marks the active tab instead.
        if (indicator != null) indicator.setVisibility(android.view.View.GONE);
    }

    /**
     * Styles a wallpaper card and its badges: 20dp corners with no border when the theme is
     * borderless, otherwise 14dp corners and a 1dp border.
     */
    public static void applyCardTheme(WallpaperActivity ctx, LinearLayout card,
            TextView typeBadge, TextView premiumBadge, ThemeManager theme) {
        GradientDrawable card2 = T_2.k(0);
        card2.setCornerRadius(ctx.dpToPx(theme.isBorderless() ? 20 : 14));
        card2.setColor(theme.getSubtextColor());
        card2.setStroke(theme.isBorderless() ? 0 : Math.max(1, ctx.dpToPx(1)),
                withAlpha(theme.getBackgroundColor(), 0.08f));
        card.setBackground(card2);
        // The ripple mask keeps a 14dp radius whichever card style is used; outline clipping keeps
        // the content inside the card's rounded shape.
        GradientDrawable mask2 = new GradientDrawable();
        mask2.setShape(GradientDrawable.RECTANGLE);
        mask2.setCornerRadius(ctx.dpToPx(14));
        mask2.setColor(android.graphics.Color.WHITE);
        RippleDrawable r2 = new RippleDrawable(
                android.content.res.ColorStateList.valueOf(withAlpha(theme.getBackgroundColor(), 0.18f)),
                null, mask2);
        card.setForeground(r2);
        card.setClipToOutline(true);

        FontManager fm = FontManager.getInstance(ctx);

        if (typeBadge != null) {
            typeBadge.setTypeface(fm.getMediumFont());
            typeBadge.setTextColor(android.graphics.Color.BLACK);
            GradientDrawable bd3 = new GradientDrawable();
            bd3.setShape(GradientDrawable.RECTANGLE);
            bd3.setCornerRadius(ctx.dpToPx(4));
            bd3.setColor(0xFFD4A017);
            typeBadge.setBackground(bd3);
        }

        if (premiumBadge != null) {
            premiumBadge.setTypeface(fm.getRegularFont());
            premiumBadge.setTextColor(theme.getTextColor());
            GradientDrawable bd5 = new GradientDrawable();
            bd5.setShape(GradientDrawable.RECTANGLE);
            bd5.setCornerRadius(ctx.dpToPx(4));
            bd5.setColor(theme.getBackgroundColor());
            premiumBadge.setBackground(bd5);
        }
    }

    /**
     * Shows the badge only for video items or custom ones, meaning ids starting with "custom_"; a
     * custom item gets the upper-cased custom label even if it is also a video.
     */
    public static void updateBadge(WallpaperActivity ctx, TextView typeBadge, Wallpaper item) {
        if (typeBadge == null) return;

        boolean isCustom = item.getId() != null && item.getId().startsWith("custom_");

        if ("video".equalsIgnoreCase(item.type) || isCustom) {
            typeBadge.setVisibility(android.view.View.VISIBLE);
            if (isCustom) {
                typeBadge.setText(ctx.getString(2131953206).toUpperCase(java.util.Locale.getDefault()));
            } else {
                typeBadge.setText(2131953204);
            }
        } else {
            typeBadge.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Loads a thumbnail into a grid cell, with the container filled in the theme color behind the
     * image.
     */
    public static void loadThumbnail(WallpaperActivity ctx, ImageView holder,
                                      FrameLayout imageContainer, String url, int w, int h, ThemeManager theme) {
        if (imageContainer != null) {
            imageContainer.setBackgroundColor(theme.getTextColor());
        }
        // An empty or null url clears any pending request and the current image, so a reused view
        // does not keep showing an earlier wallpaper.
        if (TextUtils.isEmpty(url)) {
            Glide.with(ctx).clear(holder);
            holder.setImageDrawable(null);
            return;
        }
        // Alpha is reset to fully opaque before each load.
        holder.setImageAlpha(255);
        // Decoded as a bitmap at the given size, center-cropped, with Glide's automatic disk cache
        // strategy.
        Glide.with(ctx)
            .asBitmap()
            .load(url)
            .override(w, h)
            .transform(new CenterCrop())
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(holder);
    }

    /**
     * Opens the preview for an item and logs it; items without media are ignored.
     */
    public static void openPreview(WallpaperActivity ctx, Wallpaper item) {
        if (item.getMedia() == null) return;
        // A video item only counts as video when it has a non-empty video url; otherwise it falls
        // through to the still-image preview.
        boolean isVideo = item.type != null && item.type.equalsIgnoreCase("video")
                && item.getMedia().videoUrl != null && !item.getMedia().videoUrl.isEmpty();
        boolean isParallax = item.type != null && item.type.equalsIgnoreCase("parallax");

        if (isVideo) {
            // The full image is used as the poster, falling back to the thumbnail when it is null.
            String posterUrl = item.getMedia().imageUrl != null ? item.getMedia().imageUrl : item.getMedia().thumbnailUrl;
            Intent pi = new Intent(ctx, WallpaperVideoPreviewActivity.class);
            pi.putExtra("wallpaper_id", item.getId());
            pi.putExtra("wallpaper_title", item.getTitle());
            pi.putExtra("video_url", item.getMedia().videoUrl);
            pi.putExtra("poster_url", posterUrl);
            pi.putExtra("is_premium", item.isPremium());
            pi.putExtra("has_custom_still", item.getMedia().hasCustomStill);
            ctx.startActivity(pi);
        } else if (isParallax) {
            Intent pi = new Intent(ctx, WallpaperPreviewActivity.class);
            pi.putExtra("wallpaper_id", item.getId());
            pi.putExtra("wallpaper_title", item.getTitle());
            pi.putExtra("image_url", item.getMedia().imageUrl);
            pi.putExtra("thumbnail_url", item.getMedia().thumbnailUrl);
            pi.putExtra("layer_bg_url", item.getMedia().layerBgUrl);
            pi.putExtra("layer_mid_url", item.getMedia().layerMidUrl);
            pi.putExtra("layer_fg_url", item.getMedia().layerFgUrl);
            pi.putExtra("is_premium", item.isPremium());
            pi.putExtra("is_parallax", true);
            ctx.startActivity(pi);
        } else {
            Intent pi = new Intent(ctx, WallpaperPreviewActivity.class);
            pi.putExtra("wallpaper_id", item.getId());
            pi.putExtra("wallpaper_title", item.getTitle());
            pi.putExtra("image_url", item.getMedia().imageUrl);
            pi.putExtra("thumbnail_url", item.getMedia().thumbnailUrl);
            pi.putExtra("is_premium", item.isPremium());
            pi.putExtra("is_parallax", false);
            ctx.startActivity(pi);
        }
        // Applied right after starting the activity so that launch uses these animations.
        ctx.overridePendingTransition(2130772020, 2130772003);

        Bundle params = new Bundle();
        // A null id is logged as an empty string, and the booleans are logged as text.
        params.putString("wallpaper_id", item.getId() != null ? item.getId() : "");
        params.putString("is_premium", String.valueOf(item.isPremium()));
        params.putString("is_featured", String.valueOf(item.isFeatured()));
        params.putString("tab", tabName(ctx.activeTab));
        Analytics.log(params, "wallpaper_preview_open");
    }

    /**
     * Rounds to the nearest pixel. Example: 12dp at density 2.625 is 31.5, which rounds to 32.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the color's alpha with a 0..1 fraction scaled to 0..255. Example: 0.15 gives
     * round(38.25) = 38.
     */
    public static int withAlpha(int color, float alpha) {
        return ColorTools.setAlpha(color, Math.round(alpha * 255f));
    }
}
