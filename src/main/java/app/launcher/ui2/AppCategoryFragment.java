/*
 * Runs the app-category tab: loadCategories fills the shared categories list on a background
 * thread, the MenuAdapter shows it in appList, and the drop-target methods index the same list by
 * adapter position. V registers the fragment with the activity's DragController, the theme manager
 * and four receivers (two directly, two through helper calls), and T undoes these; P only drops
 * the drag registration. A long press on an app goes through showAppOptions to showAppMenu, which
 * arms drag fields that handleDragTouch consumes once the finger passes a distance threshold. A
 * cross-tab drag then leaves pendingPackage and pendingView for onDragEnd to settle. Category
 * menus, a reorder mode with its overlay, and theme styling for header, footer and overlay make up
 * the rest, all reapplied through onThemeSelected.
 */
package app.launcher.ui2;

import itemtouch.ItemCallback;
import itemtouch.ItemView;
import itemtouch.RecyclerListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.y_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.datastore.preferences.protobuf.T_2;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.view.GestureSpyConstraintLayout;
import zennotec.launcher.opus.view.SwipeUpTrailView;

import app.opus.launcher.AppSetupCallback;
import app.dispatch2.ActionDispatcher;
import app.anim.TransitionAnimator;
import app.anim.SurfaceHost;
import app.theme.BlurDrawable;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.theme.FontManager;
import app.menu.PopupMenuBuilder;
import app.menu.CardItem;
import app.menu.ColumnBreak;
import app.images.effects.WallpaperHelper;
import app.drawer.sheet.PickerConfig;
import app.drawer.sheet.DrawerSheetFragment;
import app.drag.DragController;
import app.drag.DragSession;
import app.drag.DropTarget;
import app.drag.DragEndListener;
import app.launcher.util.LauncherUtils;
import app.launcher2.VaultManager;
import app.launcher2.AssetChangeHelper;
import app.launcher2.LauncherRoleHelper;
import app.pin.ui.SetPinDialogFragment;
import app.pin.ui.BiometricPinSheet;
import app.onboarding.MainActivityTask;
import app.onboarding.ContextMenuTip;
import app.home.HomeGridItem;
import app.home.ItemType;
import opus.category.OpusCategories;
import opus.category.AppEntry;
import opus.category.CategoryInfo;
import broadcast.BroadcastHelper;
import imaging.ImageTools;
import feedback.ViewFeedback;
import app.layout.motion.TaskRunnable;
import shortcuts.ShortcutClickAction;
import setup.MenuCallback;
import app.sorting.ArticleComparator;
import app.tasks.RunnableCallback;
import app.wallpaper.ui.DispatchTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * AppCategoryFragment - The "App Category" tab.
 *
 * Lists the categories with their apps. Tapping an app launches it,
 * long-pressing opens its menu and can start a drag.
 */
public class AppCategoryFragment extends y_2 implements ThemeSelectionListener, SurfaceHost, DropTarget, DragEndListener {
    /**
     * Category list; null until Z binds it, which is why the drop, scale and menu helpers check it
     * first.
     */
    public RecyclerView appList;
    /**
     * Created in Z with the categories list; null before that, and both reorder-mode methods
     * refuse to run while it is null.
     */
    public MenuAdapter categoryAdapter;
    public TextView titleView;
    public TextView countView;
    public TextView hintText;
    public TextView footerText;
    public View divider;
    /**
     * Only looked up when the root view is a GestureSpyConstraintLayout, so it may stay null;
     * every use checks it.
     */
    public SwipeUpTrailView swipeTrail;

    /**
     * The app menu currently open, kept so showAppMenu can dismiss the previous one and
     * handleDragTouch can hide it when a drag begins.
     */
    public WallpaperHelper shortcutPopup;
    /**
     * Raw screen coordinates of the first ACTION_MOVE after a drag is armed; handleDragTouch
     * measures the drag distance from this point.
     */
    public float touchDownX, touchDownY;
    /**
     * Drives animateView, finish and release; dropHelper (index 1) drives bindPresenter and is
     * cancelled in T.
     */
    public final TransitionAnimator dragHelper = new TransitionAnimator(0);
    public final TransitionAnimator dropHelper = new TransitionAnimator(1);

    /**
     * Backing list handed to the MenuAdapter in Z; acceptDrag and onDrop map adapter positions
     * straight to indices here, with a bounds check on each lookup.
     */
    public final ArrayList<CategoryInfo> categories = new ArrayList<>();

    public final void showAddAppsDialog(CategoryInfo category) {
        // 16 is the per-category app limit, also checked in acceptDrag. Example: 14 apps gives
        // remaining 2, so the picker reads "2 slots remaining" and allows 2 selections; 15 gives
        // "1 slot remaining"; 16 or more stops here with the toast.
        final int remaining = 16 - category.getAppCount();

        if (remaining <= 0) {
            Toast.makeText(z(),
                    E(R.string.opus_category_apps_limit_reached, 16),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Exclude apps already in this category
        final HashSet<String> excluded = new HashSet<>();
        // A null apps list just means nothing is excluded. The HashSet drops duplicate keys before
        // the set is copied into the config's list.
        if (category.apps != null) {
            for (AppEntry entry : (List<AppEntry>) category.apps) {
                excluded.add(entry.getKey());
            }
        }
        // The title uses the lowercased category name, searchQuery carries the remaining-slot text
        // rather than a search term, and maxSelection caps picking at the free slots.
        PickerConfig config = new PickerConfig();
        config.displayMode = 1;
        config.title = E(R.string.opus_category_apps_add,
                category.name.toLowerCase());
        config.searchQuery = remaining + " slot" + (remaining == 1 ? "" : "s") + " remaining";
        config.excludedPackages = new ArrayList<>(excluded);
        config.maxSelection = remaining;
        config.filterQuery = "add";

        DrawerSheetFragment sheet = DrawerSheetFragment.newInstance(config);
        // Selection results go to an AppSetupCallback built with this fragment, index 9 and the
        // target category.
        sheet.itemCallback = new AppSetupCallback(this, 9, category);
        sheet.show(y(), "add_apps");
    }

    /**
     * Four receivers with indices 0 to 3; V registers all of them and T unregisters them, so each
     * registration there must stay paired with an unregister in T.
     */
    public final LauncherReceiver categoriesReceiver = new LauncherReceiver(this, 0);
    public final LauncherReceiver hiddenReceiver = new LauncherReceiver(this, 1);
    public final LauncherReceiver packageReceiver = new LauncherReceiver(this, 2);
    public final LauncherReceiver lockReceiver = new LauncherReceiver(this, 3);

    /**
     * Replaces the alpha byte and keeps RGB. Example: color 0xFF336699 with alpha 153 (0x99, about
     * 60%) gives 0x99336699; alpha is masked to 8 bits, so 300 would become 44.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /** Redraws a row holder while the classic theme is active. */
    public static void invalidateHolder(AppCategoryFragment fragment, ItemView holder) {
        if (holder != null && fragment.H() && ThemeManager.getInstance(fragment.f0()).isClassic()) {
            holder.a.invalidate();
        }
    }

    /** Removes the pending callback held in the single-slot array, if any. */
    public static void cancelPending(Handler handler, Runnable[] pending) {
        // The one-element array lets a lambda or inner class and this helper share one mutable
        // slot; clearing it to null makes a second call a no-op.
        Runnable runnable = pending[0];
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            pending[0] = null;
        }
    }

    // ══════════════════════════════════════════════════════════
    // LIFECYCLE
    // ══════════════════════════════════════════════════════════

    @Override
    public final View O(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the caller adds the returned view to container.
        return inflater.inflate(R.layout.fragment_app_category, container, false);
    }

    /**
     * Removes this fragment from the controller's drop targets and clears the current target if it
     * points here, so later drags are not routed to it until V adds it back.
     */
    @Override
    public final void P() {
        // Unregister from the DragController
        Activity activity = x();
        DragController dc = null;
        if (activity instanceof MainActivity) {
            dc = ((MainActivity) activity).dragController;
        }
        if (dc != null) {
            dc.dropTargets.remove(this);
            if (dc.dropTarget == this) {
                dc.dropTarget = null;
            }
        }
        a0 = true;
    }

    /**
     * Undoes what V sets up: cancels dropHelper, removes the theme listener and unregisters the
     * receivers, then leaves reorder mode if it is active, re-enables the pager and clears the
     * activity's pull-blocked flag.
     */
    @Override
    public final void T() {
        dropHelper.cancel();
        ThemeManager.getInstance(f0()).removeListener(this);

        // Unregister receivers
        BroadcastHelper.getInstance(f0()).unregisterReceiver(categoriesReceiver);

        // The categories receiver is unregistered unguarded; the other three swallow
        // IllegalArgumentException so one failed unregister does not stop the rest or the cleanup
        // below.
        try { BroadcastHelper.getInstance(f0()).unregisterReceiver(hiddenReceiver); }
        catch (IllegalArgumentException ignored) {}

        try { BroadcastHelper.getInstance(f0().getApplicationContext()).unregisterReceiver(packageReceiver); }
        catch (IllegalArgumentException ignored) {}

        try { BroadcastHelper.getInstance(f0().getApplicationContext()).unregisterReceiver(lockReceiver); }
        catch (IllegalArgumentException ignored) {}

        // Clean up reorder mode
        if (reorderActive) exitReorderMode();

        // Re-enable pager sliding when leaving this tab
        setPagerInputEnabled(true);
        // Let the pull-down work again
        if (x() instanceof MainActivity) {
            // pullBlocked mirrors the list's scroll state (see updateScrollIndicator). It
            // is reset when leaving, so the activity is not left in the scrolled state.
            MainActivity ma = (MainActivity) x();
            if (ma.pullBlocked) {
                ma.pullBlocked = false;
                ma.updateDragTopState();
            }
        }
        a0 = true;
    }

    /**
     * Registers with the DragController and theme manager, applies the current theme at once,
     * registers the receivers and starts a fresh category load; T reverses the registrations.
     */
    @Override
    public final void V() {
        a0 = true;

        // Register DragController drop target
        Activity activity = x();
        DragController dc = null;
        if (activity instanceof MainActivity) {
            dc = ((MainActivity) activity).dragController;
        }
        if (dc != null) {
            dc.addDropTarget(this);
        }
        ThemeManager tm = ThemeManager.getInstance(f0());
        tm.addListener(this);
        // Applied immediately so a theme change made while the fragment was away shows without
        // waiting for the next event.
        onThemeSelected(tm.theme);

        // Category changes and vault hidden-state changes arrive through BroadcastHelper on these
        // two action strings.
        BroadcastHelper.getInstance(f0()).registerReceiver(categoriesReceiver,
                new IntentFilter("opus.action.CATEGORIES_CHANGED"));
        BroadcastHelper.getInstance(f0()).registerReceiver(hiddenReceiver,
                new IntentFilter("opus.ACTION_VAULT_HIDDEN_CHANGED"));
        app.launcher.util2.LauncherUtils.registerBadgeReceiver(f0(), packageReceiver);
        AssetChangeHelper.registerAssetReceiver(f0(), lockReceiver);

        // Reset the opened category tracking
        OpusCategories.setCurrentlyOpenedCategory(f0(), "");
        // Each pass through here starts another load, on top of the one started in Z.
        loadCategories();

        if (appList != null) {
            appList.post(new FragmentActionRunnable(this, 1));
        }
    }

    /**
     * Only reapplies the current theme.
     */
    @Override
    public final void X() {
        a0 = true;
        ThemeManager tm = ThemeManager.getInstance(f0());
        onThemeSelected(tm.theme);
    }

    /**
     * Binds the views, builds the adapter and animators, wires touch, gesture and scroll handling,
     * and ends with a load, so results arrive with the adapter already attached.
     */
    @Override
    public final void Z(View view, Bundle savedInstanceState) {
        titleView = view.findViewById(R.id.categoryHeaderTitle);
        countView = view.findViewById(R.id.categoryHeaderCount);
        appList = view.findViewById(R.id.categoryList);
        divider = view.findViewById(R.id.categoryDivider);
        hintText = view.findViewById(R.id.tvEmptyHint);
        footerText = view.findViewById(R.id.categoryFooterText);

        ThemeManager theme = ThemeManager.getInstance(f0());

        // Transparent — reveal blur/wallpaper from MainActivity
        view.setBackgroundColor(Color.TRANSPARENT);

        // Apply theme to header/footer text
        applyTextStyles(theme);

        // Reset the opened category tracker
        OpusCategories.setCurrentlyOpenedCategory(f0(), "");

        categoryAdapter = new MenuAdapter(f0(), categories, this);
        appList.setLayoutManager(new LinearLayoutManager(f0()));
        appList.setAdapter(categoryAdapter);

        // Extra bottom padding (15% of screen height) so the last item can scroll up
        int extraBottomPadding = (int) (C().getDisplayMetrics().heightPixels * 0.15f);
        // Example: a 2400 px tall display gives 360 px of bottom padding; only the bottom changes,
        // the other three paddings are kept.
        appList.setPadding(
                appList.getPaddingLeft(), appList.getPaddingTop(),
                appList.getPaddingRight(), extraBottomPadding
        );

        // Item animation durations in milliseconds: moves and changes take longest at 280,
        // removals shortest at 180.
        TouchDragCallback animator = new TouchDragCallback(this);
        animator.setAddDuration(220L);
        animator.setRemoveDuration(180L);
        animator.setMoveDuration(280L);
        animator.setChangeDuration(280L);
        appList.setItemAnimator(animator);

        // ── ItemTouchHelper for drag-to-reorder ──
        LayoutChangeListener dragCallback = new LayoutChangeListener(this);
        // The helper is attached directly and not kept in a field.
        new ItemCallback(dragCallback).attachToRecyclerView(appList);

        // ── Reorder mode overlay ──
        reorderOverlay = view.findViewById(R.id.reorderOverlay);
        // Called right after the overlay is found, because applyHeaderStyle returns early while
        // reorderOverlay is null.
        applyHeaderStyle(theme);

        // Tap anywhere on the overlay to exit reorder mode
        reorderOverlay.setOnClickListener(v -> exitReorderMode());

        // Detect taps on empty space inside the RecyclerView
        Handler tapHandler = new Handler(Looper.getMainLooper());
        // Single-slot holder shared with EmptyTapDetector so a scheduled runnable can be found and
        // removed later, the shape cancelPending expects.
        final Runnable[] longPressRunnable = {null};
        appList.addOnItemTouchListener(new EmptyTapDetector(this, tapHandler, longPressRunnable));

        // ── Attach swipe-up gesture detection ──
        if (view instanceof GestureSpyConstraintLayout) {
            GestureSpyConstraintLayout spyLayout = (GestureSpyConstraintLayout) view;

            swipeTrail = view.findViewById(R.id.swipeTrail);
            // The trail takes the theme's background color here and again on every theme change.
            if (swipeTrail != null) swipeTrail.setTrailColor(theme.getBackgroundColor());

            // One-element arrays shared by the gesture listener and the touch spy, so both read
            // and write the same pressed and handled flags.
            final boolean[] gestureHandled = {false};
            final boolean[] isPressed = {false};

            SwipeUpGestureListener gestureListener = new SwipeUpGestureListener(this, isPressed, gestureHandled, spyLayout, 0);

            spyLayout.setSpyGestureDetector(new GestureDetector(f0(), gestureListener));

            // Swipe trail touch handling
            if (swipeTrail != null)
                spyLayout.setTouchSpyListener(new ActionDispatcher(this, gestureHandled, isPressed, 4));
        }

        // ── Recycler scroll listeners ──
        appList.addOnScrollListener(new RecyclerScrollListener(this, 0));
        // Posted to run after the list's pending layout pass; V posts the same action.
        appList.post(new FragmentActionRunnable(this, 1));
        appList.addOnScrollListener(new RecyclerScrollListener(this, 1));

        loadCategories();
    }

    /**
     * No-op outside MainActivity or before its pager exists; calls are not counted, so one true
     * undoes any number of falses.
     */
    public final void setPagerInputEnabled(boolean enabled) {
        if (x() instanceof MainActivity) {
            ViewPager2 pager = ((MainActivity) x()).pager;
            if (pager != null) pager.setUserInputEnabled(enabled);
        }
    }

    /**
     * canScrollVertically(-1) is true once the list is scrolled down from its top; the activity is
     * only updated when that value changes, so repeated scroll events in the same state do
     * nothing.
     */
    public final void updateScrollIndicator() {
        if (!H() || appList == null) return;
        if (!(x() instanceof MainActivity)) return;
        boolean canScrollUp = appList.canScrollVertically(-1);
        MainActivity mainAct = (MainActivity) x();

        // Tell the activity whether the list is scrolled away from the top
        if (mainAct.pullBlocked != canScrollUp) {
            mainAct.pullBlocked = canScrollUp;
            mainAct.updateDragTopState();
        }
    }

    // ══════════════════════════════════════════════════════════
    // LOAD DATA
    // ══════════════════════════════════════════════════════════

    public final void loadCategories() {
        // Each call starts a new named thread; the task gets the application context, a
        // main-looper Handler and a MenuResultListener for the result, so overlapping calls each
        // run their own load.
        Context context = f0();
        MenuResultListener callback = new MenuResultListener(this);
        Context applicationContext = context.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new DispatchTask(applicationContext, handler, callback, 8), "opus-category-load").start();
    }

    /** Returns the list position of the category with this name, or -1. */
    public final int indexOfCategory(String name) {
        // Linear scan where the first exact, case-sensitive match wins; null or empty names give
        // -1 without scanning.
        if (name == null || name.isEmpty()) return -1;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).name.equals(name)) return i;
        }
        return -1;
    }

    /**
     * isAmoled is just the classic flag. Classic keeps the content transparent, capitalizes the
     * title and uses tight spacing; otherwise the content takes the subtext color and text is
     * drawn at reduced alpha: 153 is about 60%, 128 about 50%, 102 about 40%.
     */
    public final void applyTextStyles(ThemeManager theme) {
        FontManager fm = FontManager.getInstance(f0());
        boolean isAmoled = theme.isClassic();
        // The header, the "manage categories" row and the swipe trail take the cards' inks: in Sci-Fi the page is the cards' surface.
        getView().findViewById(R.id.categoryContent).setBackgroundColor(isAmoled ? Color.TRANSPARENT : theme.getSubtextColor());

        // Title — adapt font + tracking per theme
        String titleStr = D(R.string.text_app_category);
        titleView.setTypeface(fm.getBoldFont());
        titleView.setText(isAmoled ? MenuAdapter.capitalize(titleStr) : titleStr);
        titleView.setLetterSpacing(isAmoled ? 0.01f : 0.06f);
        titleView.setTextColor(isAmoled
                ? theme.getHintTextColor()
                : withAlpha(theme.getBodyTextColor(), 153));

        // Count
        countView.setTypeface(fm.getBoldFont());
        // The count reflects categories.size() at the moment of this call.
        countView.setText(E(ThemeManager.getInstance(f0()).isClassic()
                        ? R.string.opus_category_count_format
                        : R.string.opus_category_count_format_macos,
                categories.size()));
        countView.setLetterSpacing(isAmoled ? 0f : 0.10f);
        countView.setTextColor(isAmoled
                ? theme.getDimTextColor()
                : withAlpha(theme.getHighlightColor(), 128));

        // Hint text
        if (hintText != null) {
            hintText.setTypeface(fm.getBoldFont());
            hintText.setTextColor(withAlpha(theme.getBodyTextColor(), 153));
        }

        // Footer
        if (footerText != null) {
            footerText.setTypeface(fm.getMediumFont());
            footerText.setTextColor(withAlpha(theme.getBodyTextColor(), 102));
        }
    }

    // ══════════════════════════════════════════════════════════
    // DROP TARGET — drop apps onto a category
    // ══════════════════════════════════════════════════════════

    public int highlightedPosition = -1;
    /**
     * 6% enlargement for the row under a drag; a highlightedPosition of -1 means no row is
     * enlarged.
     */
    private static final float HIGHLIGHT_SCALE = 1.06f;

    /**
     * Converts raw screen coordinates to list-local ones. Example: a list at screen (0, 300) and a
     * pointer at (200, 900) probes (200, 600); gaps and padding give -1.
     */
    public final int positionAt(int rawX, int rawY) {
        if (appList == null) return -1;
        int[] loc = new int[2];
        appList.getLocationOnScreen(loc);
        int localX = rawX - loc[0];
        int localY = rawY - loc[1];
        View child = appList.findChildViewUnder(localX, localY);
        if (child != null) return appList.getChildAdapterPosition(child);
        return -1;
    }

    public final void highlightPosition(int pos) {
        // The same position is a no-op; otherwise the old row shrinks back to 1 before the new one
        // grows. Passing -1 only shrinks the old row, because animateItemScale ignores negative
        // positions.
        if (pos == highlightedPosition || appList == null) return;
        animateItemScale(highlightedPosition, 1f);
        animateItemScale(pos, HIGHLIGHT_SCALE);
        highlightedPosition = pos;
    }

    public final void animateItemScale(int position, float scale) {
        if (position < 0 || appList == null) return;
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so
        // off-screen rows are skipped and keep whatever scale they had.
        ItemView holder = (ItemView) appList.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            T_2.u(T_2.m(holder.a, scale, scale, 120L));
        }
    }

    /**
     * Accepts only APP items with a package name, and only over a category row with fewer than 16
     * apps, the same limit as showAddAppsDialog.
     */
    @Override public final boolean acceptDrag(DragSession session) {
        if (appList == null || !H()) return false;
        HomeGridItem item = session.source;
        if (item.type != ItemType.APP || item.packageName == null || item.packageName.isEmpty())
            return false;
        int pos = positionAt(session.currentX, session.currentY);
        CategoryInfo cat = (pos >= 0 && pos < categories.size()) ? categories.get(pos) : null;
        return cat != null && cat.getAppCount() < 16;
    }

    /**
     * Screen-space rectangle of the whole list; left empty when there is no list or H() is false.
     */
    @Override public final void getDropBounds(Rect outRect) {
        outRect.setEmpty();
        if (appList == null || !H()) return;
        int[] loc = new int[2];
        appList.getLocationOnScreen(loc);
        outRect.set(loc[0], loc[1], loc[0] + appList.getWidth(), loc[1] + appList.getHeight());
    }

    /** Tracks which category the last drop added the app to. */
    public String lastDragTargetCategory;

    /** Any scale highlight is cleared; passing over a category changes nothing in it. */
    @Override public final void onDragEnter(DragSession session) {
        highlightPosition(-1);
    }

    @Override public final void onDragMove(DragSession session) { highlightPosition(-1); }
    /**
     * Only a cancelled session re-highlights the row under the pointer; otherwise -1 clears any
     * highlight.
     */
    @Override public final void onDragExit(DragSession session) {
        int pos = session.cancelled ? positionAt(session.currentX, session.currentY) : -1;
        highlightPosition(pos);
    }

    /**
     * The app is written into the category it is dropped on. The category name is remembered so
     * onDragEnd can tell a drop back into the source category.
     */
    @Override public final boolean onDrop(DragSession session) {
        // Highlight handling matches onDragExit; the drop position is then probed again regardless
        // of cancellation.
        int pos = session.cancelled ? positionAt(session.currentX, session.currentY) : -1;
        highlightPosition(pos);
        if (!H()) return false;

        int dropPos = positionAt(session.currentX, session.currentY);
        CategoryInfo cat = (dropPos >= 0 && dropPos < categories.size()) ? categories.get(dropPos) : null;
        if (cat == null) return false;

        String catName = cat.name;
        String packageName = session.source.packageName;
        if (packageName == null || packageName.isEmpty()) return false;

        // Add app to the category it is dropped on
        lastDragTargetCategory = catName;
        // The package goes in as a one-element list, and the reload below picks up the change.
        OpusCategories.addPackagesToCategory(f0(), catName, Collections.singletonList(packageName));
        loadCategories(); // refresh the category list to show the new app
        return true;
    }

    /**
     * Holds the source category's name (capturedCategory.name) set in handleDragTouch; onDragEnd
     * reads and clears it.
     */
    public String pendingPackage;
    public View pendingView; // hidden during drag, restored after

    /**
     * Restores the hidden row view and clears pendingPackage before any early return, so neither
     * carries over to the next drag even when the drop failed.
     */
    @Override public final void onDragEnd(DropTarget accepted, DragSession session, boolean success) {
        // Restore the hidden view
        if (pendingView != null) {
            pendingView.setVisibility(View.VISIBLE);
            pendingView = null;
        }
        String packageName = pendingPackage;
        pendingPackage = null; // consume
        // Removal only happens for completed drops of drags that were started from a category row
        // in handleDragTouch. Cancelled or refused drops leave the source category unchanged.
        if (!success || packageName == null || !H()) return;

        // The package to remove comes from the session item. Example: dragging from Games and
        // dropping on Tools in this list removes the app from Games; dropping back on Games
        // returns at the check below.
        String packageName2 = session.source.packageName;
        if (packageName2 == null || packageName2.isEmpty()) return;
        // Skip removal if the app was dropped back on its source category
        if (accepted == this && packageName.equals(lastDragTargetCategory)) return;

        // App was dragged out of this category — remove it
        OpusCategories.removeAppFromCategory(f0(), packageName, packageName2);
        loadCategories();
    }

    // ══════════════════════════════════════════════════════════
    // SURFACE HOST
    // ══════════════════════════════════════════════════════════

    @Override public final int getSurface() { return 3; }

    /**
     * The value 3 passed to the animators matches getSurface. Without a context the exit callback
     * runs at once, so the caller is not left waiting.
     */
    @Override
    public final void animateView(View trigger, Runnable onExitComplete) {
        Context ctx = z();
        if (ctx == null) { onExitComplete.run(); return; }
        dragHelper.animateIn(ctx, 3, trigger, collectChildren(trigger), onExitComplete);
    }

    @Override
    public final void finish() {
        dragHelper.reset();
    }

    /**
     * Hands every attached row to dropHelper's exit animation with presenterPause as its
     * completion; with no context the task runs directly instead.
     */
    @Override
    public final void bindPresenter(MainActivityTask presenterPause) {
        Context ctx = z();
        if (ctx == null) { presenterPause.run(); return; }
        dropHelper.animateOut(ctx, 3, collectChildren(null), presenterPause);
    }

    /**
     * Clears dragHelper's targets and passes all attached rows to ImageTools.restoreViews.
     */
    @Override
    public final void release() {
        dragHelper.releaseTargets();
        ImageTools.restoreViews(collectChildren(null));
    }

    /**
     * Only attached children are returned, not every adapter item; children for which
     * TransitionAnimator.isDescendantOf(child, exclude) is true are left out. The list is empty
     * when appList is null.
     */
    public final ArrayList<View> collectChildren(View excludeDescendantOf) {
        ArrayList<View> children = new ArrayList<>();
        if (appList != null) {
            for (int i = 0; i < appList.getChildCount(); i++) {
                View child = appList.getChildAt(i);
                if (child != null && !TransitionAnimator.isDescendantOf(child, excludeDescendantOf)) children.add(child);
            }
        }
        return children;
    }

    // ══════════════════════════════════════════════════════════
    // THEME
    // ══════════════════════════════════════════════════════════

    @Override
    public final void onThemeSelected(ThemeEvent theme) {
        // Returns before Z has a view. Reapplies background, text and overlay styles and the trail
        // color, then calls f() on the adapter.
        if (getView() == null) return;
        ThemeManager tm = ThemeManager.getInstance(f0());
        getView().setBackgroundColor(Color.TRANSPARENT);

        applyTextStyles(tm);
        applyHeaderStyle(tm);

        if (swipeTrail != null) swipeTrail.setTrailColor(tm.getBackgroundColor());
        if (categoryAdapter != null) categoryAdapter.f();
    }

    /**
     * Example: 20 dp at density 2.75 is 55 px; Math.round rounds half up, so 1 dp at density 1.5
     * gives 2 px.
     */
    public final int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                f0().getResources().getDisplayMetrics()));
    }

    public final void applyHeaderStyle(ThemeManager theme) {
        // Needs the overlay found in Z; the title and icon inside it are looked up on each call.
        if (reorderOverlay == null) return;

        TextView headerTitle = reorderOverlay.findViewById(R.id.reorderOverlayTitle);
        ImageView headerIcon = reorderOverlay.findViewById(R.id.categoryHeaderIcon);

        FontManager fm = FontManager.getInstance(f0());

        boolean isClassic = theme.isClassic();
        // Classic uses a BlurDrawable with a 20 dp radius; the other theme stacks an opaque
        // subtext-colored fill under a highlight layer filled at alpha 85 (about 33%) with a 1 dp
        // stroke at 204 (80%), all with 20 dp corners.
        if (isClassic) {
            // Classic — blurred glass background
            reorderOverlay.setBackground(new BlurDrawable(reorderOverlay, dpToPx(20f)));
        } else {
            // Flat fill with a tinted stroke layer
            GradientDrawable fill = T_2.k(GradientDrawable.RECTANGLE);
            fill.setColor(theme.getSubtextColor());
            fill.setCornerRadius(dpToPx(20f));

            GradientDrawable stroke = new GradientDrawable();
            stroke.setShape(GradientDrawable.RECTANGLE);
            stroke.setColor(withAlpha(theme.getHighlightColor(), 85));
            stroke.setStroke(dpToPx(1f), withAlpha(theme.getHighlightColor(), 204));
            stroke.setCornerRadius(dpToPx(20f));

            LayerDrawable layered = new LayerDrawable(new Drawable[]{fill, stroke});
            reorderOverlay.setBackground(layered);
        }

        // Title & Icon
        String label = D(R.string.opus_category_reorder_title);
        headerTitle.setText(isClassic ? MenuAdapter.capitalize(label) : label);
        headerTitle.setLetterSpacing(isClassic ? 0f : 0.12f);
        headerIcon.setColorFilter(theme.getHighlightColor());
        headerTitle.setTextColor(theme.getHighlightColor());
        headerTitle.setTypeface(fm.getBoldFont());
    }

    // ══════════════════════════════════════════════════════════
    // APP DRAG & MENU
    // ══════════════════════════════════════════════════════════

    public app.launcher.ui2.DragController dragHolder;
    /**
     * dragList and dragHolder are set together in showAppMenu only when no dragScrollListener
     * exists yet, and cleared together once a drag starts.
     */
    public RecyclerView dragList;

    /**
     * Fed by the touch listener that showAppMenu adds once a drag is armed. Distance is measured
     * from the first ACTION_MOVE, not from the touch-down.
     */
    public static void handleDragTouch(AppCategoryFragment fragment, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!fragment.dragPending) {
                    // First move — record position, don't drag yet
                    fragment.touchDownX = e.getRawX();
                    fragment.touchDownY = e.getRawY();
                    fragment.dragPending = true;
                    return;
                }
                // Check if finger moved past drag threshold
                float dx = e.getRawX() - fragment.touchDownX;
                float dy = e.getRawY() - fragment.touchDownY;
                // Example: density 2.75 gives a 33 px threshold; a move of dx 20, dy 30 gives 400
                // + 900 = 1300, above 1089, so the drag starts. Comparing squares avoids a square
                // root.
                float threshold = fragment.C().getDisplayMetrics().density * 12f;
                if (dx * dx + dy * dy > threshold * threshold) {
                    // Cache all needed values before resetting
                    View capturedDragView = fragment.dragView;
                    RecyclerView capturedList = fragment.dragList;
                    app.launcher.ui2.DragController capturedHolder = fragment.dragHolder;
                    AppEntry capturedApp = fragment.pendingApp;
                    CategoryInfo capturedCategory = fragment.pendingCategory;

                    // Reset state
                    fragment.dragStarted = false;
                    fragment.pendingCategory = null;
                    fragment.pendingApp = null;
                    fragment.dragView = null;
                    fragment.dragPending = false;

                    if (capturedDragView != null) com.bumptech.glide.d.v(capturedDragView, 1);
                    // onDismiss is cleared before hiding, so the dismiss action set in showAppMenu
                    // does not run for this hide.
                    if (fragment.shortcutPopup != null) {
                        fragment.shortcutPopup.onDismiss = null;
                        fragment.shortcutPopup.hidePopup();
                        fragment.shortcutPopup = null;
                    }
                    // Removes the listener that feeds this method, so no further events arrive
                    // here until a new drag is armed.
                    if (fragment.dragScrollListener != null && fragment.dragList != null) {
                        fragment.dragList.removeOnItemTouchListener(fragment.dragScrollListener);
                    }
                    fragment.dragScrollListener = null;
                    fragment.dragList = null;
                    fragment.dragHolder = null;
                    fragment.setPagerInputEnabled(true);

                    // Try DragController cross-tab drag
                    Activity activity = fragment.x();
                    DragController dc = null;
                    if (activity instanceof MainActivity) {
                        dc = ((MainActivity) activity).dragController;
                    }

                    // A cross-tab drag needs the activity's controller, all captured data, a
                    // package name and a laid-out view; Bitmap.createBitmap rejects zero width or
                    // height.
                    if (dc != null && capturedCategory != null && capturedApp != null
                            && capturedDragView != null
                            && capturedApp.packageName != null
                            && !capturedApp.packageName.isEmpty()
                            && capturedDragView.getWidth() > 0
                            && capturedDragView.getHeight() > 0) {

                        Bitmap bitmap = Bitmap.createBitmap(
                                capturedDragView.getWidth(),
                                capturedDragView.getHeight(),
                                Bitmap.Config.ARGB_8888);
                        // The row is rendered into the bitmap in its current state, before it is
                        // hidden below.
                        Canvas canvas = new Canvas(bitmap);
                        capturedDragView.draw(canvas);

                        HomeGridItem item = new HomeGridItem(ItemType.APP,
                                capturedApp.packageName, capturedApp.className, 0);

                        int[] loc = new int[2];
                        capturedDragView.getLocationOnScreen(loc);

                        // Save source category+view, hide the view
                        fragment.pendingPackage = capturedCategory.name;
                        // pendingPackage and pendingView are left for onDragEnd, which shows the
                        // view again and decides whether to remove the app from this source
                        // category.
                        fragment.pendingView = capturedDragView;
                        capturedDragView.setVisibility(View.INVISIBLE);

                        // The last two arguments are the touch point inside the view. Example: raw
                        // (500, 900) over a view at (450, 860) gives (50, 40).
                        dc.startDrag(fragment, item, bitmap,
                                (int) e.getRawX(), (int) e.getRawY(),
                                (int) (e.getRawX() - loc[0]), (int) (e.getRawY() - loc[1]));
                        return;
                    }

                    // Otherwise start the row's internal drag (reorder within category)
                    if (capturedList != null && capturedHolder != null && capturedDragView != null) {
                        // Fallback when no cross-tab drag could start: find the row's view holder
                        // in the inner list and start its ItemTouchHelper drag, unless that
                        // controller already reports dragging.
                        View child = capturedList.findContainingItemView(capturedDragView);
                        ItemView cvh = child != null ? (ItemView) capturedList.getChildViewHolder(child) : null;
                        if (cvh != null && !capturedHolder.dragging) {
                            capturedHolder.lockParents();
                            capturedHolder.itemTouchHelper.startDrag(cvh);
                        }
                    }
                }
                return;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling only clears these two flags; the listener and the other
                // armed fields stay as they are.
                fragment.dragStarted = false;
                fragment.dragPending = false;
                break;
        }
    }

    /** Long press on an app: passes the open category's row to the menu so it can start a drag. */
    public final void showAppOptions(CategoryInfo category, AppEntry app, View view) {
        // Row drag data is passed only for the currently opened category. It comes from the first
        // CategoryViewHolder among the attached rows.
        if (category.name.equals(OpusCategories.getCurrentlyOpenedCategory(f0()))) {
            // If no CategoryViewHolder is attached, or the category is not the opened one, the
            // menu opens without drag data and no drag can start from it.
            if (appList != null) {
                for (int i = 0; i < appList.getChildCount(); i++) {
                    ItemView holder = (ItemView) appList.getChildViewHolder(appList.getChildAt(i));
                    if (holder instanceof CategoryViewHolder) {
                        CategoryViewHolder row = (CategoryViewHolder) holder;
                        showAppMenu(category, app, view, row.recycler, row.dragController);
                        return;
                    }
                }
            }
        }
        showAppMenu(category, app, view, null, null);
    }

    public final void showAppMenu(CategoryInfo category, AppEntry app, View anchor,
                                  RecyclerView list, app.launcher.ui2.DragController rowDragController) {
        // Returns without doing anything unless H() is true and both app and anchor are given.
        if (!H() || app == null || anchor == null) return;
        String label = app.label;
        String packageName = app.packageName;

        // Only one app menu is kept open at a time.
        if (shortcutPopup != null) {
            shortcutPopup.dismissPopup();
            shortcutPopup = null;
        }
        Context context = f0();
        long serial = app.userSerial;
        // A serial of 0 means the current user here, while launchApp passes a null handle for 0.
        UserHandle handle = serial != 0L
                ? LauncherUtils.userForSerial(context, serial)
                : android.os.Process.myUserHandle();
        if (label == null || label.isEmpty()) {
            // An empty label falls back to the package name, which may itself be null.
            label = packageName;
        }

        // App shortcuts (at most 3), readable only while this app is the default home
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        // Shortcuts are shown by default; the opus_prefs flag can turn them off, and a null
        // package skips the lookup.
        if (context.getSharedPreferences("opus_prefs", 0).getBoolean("show_app_shortcuts", true)
                && packageName != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Resolving the default HOME activity and comparing its package with this app's tells
            // whether this launcher is currently the default.
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null && info.activityInfo != null
                    && context.getPackageName().equals(info.activityInfo.packageName)) {
                try {
                    LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    if (launcherApps != null) {
                        LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
                        query.setPackage(packageName);
                        query.setQueryFlags(11); // dynamic, pinned and manifest shortcuts
                        List<ShortcutInfo> found = launcherApps.getShortcuts(query, handle);
                        if (found != null && !found.isEmpty()) {
                            // Example: 5 shortcuts are sorted by ArticleComparator(21) and the
                            // first 3 are copied into a new list; 3 or fewer are used as returned.
                            found.sort(new ArticleComparator(21));
                            shortcuts = found.size() > 3 ? new ArrayList<>(found.subList(0, 3)) : found;
                        }
                    }
                } catch (SecurityException | IllegalStateException ex) {
                    // On either exception the menu is still built, just without shortcut items.
                    shortcuts = new ArrayList<>();
                }
            }
        }

        VaultManager vault = VaultManager.getInstance(context);
        // Both flags are false when the package is null.
        boolean hidden = packageName != null && vault.isHiddenForUser(packageName, handle);
        boolean locked = packageName != null && vault.isLockedForUser(packageName, handle);

        PopupMenuBuilder builder = new PopupMenuBuilder(context, anchor);
        builder.anchorView = anchor;
        // A locked app gets a plain header and no shortcut items; other apps get a header with an
        // action bound to the app.
        if (locked) {
            builder.addHeader(label);
        } else {
            builder.addHeaderWithAction(label, R.drawable.ic_header_action, new TaskRunnable(this, 9, app));
        }
        builder.addDivider();
        if (!shortcuts.isEmpty() && !locked) {
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            for (ShortcutInfo shortcut : shortcuts) {
                Drawable icon = null;
                if (launcherApps != null) {
                    try {
                        // A failed icon load leaves the item without an icon instead of dropping
                        // it.
                        icon = launcherApps.getShortcutIconDrawable(shortcut, densityDpi);
                    } catch (Exception ex) {
                        icon = null;
                    }
                }
                CharSequence shortLabel = shortcut.getShortLabel();
                // Label order: short label, then long label, then an empty string.
                if (shortLabel == null || shortLabel.length() == 0) {
                    shortLabel = shortcut.getLongLabel();
                }
                if (shortLabel == null) {
                    shortLabel = "";
                }
                builder.addIconItem(icon, shortLabel, new ShortcutClickAction(this, context, shortcut, 3, false));
            }
            builder.addDivider();
        }

        // Arm a drag from this app's row
        if (list != null && rowDragController != null) {
            // Arms the drag that handleDragTouch consumes; dragPending starts false, so its next
            // ACTION_MOVE records the origin.
            pendingCategory = category;
            pendingApp = app;
            dragView = anchor;
            dragStarted = true;
            dragPending = false;
            // The listener and its list and controller are attached once; later long presses reuse
            // them until handleDragTouch removes the listener.
            if (dragScrollListener == null) {
                dragList = list;
                dragHolder = rowDragController;
                list.addOnItemTouchListener(dragScrollListener = new RecyclerListener(1, this));
            }
            setPagerInputEnabled(false);
            // Keep parent views from intercepting the gesture
            ViewParent parent = list.getParent();
            // Walks each ancestor up to the first parent that is not a View, asking each ViewGroup
            // not to intercept.
            while (parent != null) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).requestDisallowInterceptTouchEvent(true);
                }
                parent = parent instanceof View ? ((View) parent).getParent() : null;
            }
        }

        // Item ids 10 to 13 are handled by the ActionDispatcher set as state; the hide and lock
        // labels flip with the current state.
        builder.addItem(13, R.drawable.ic_edit, D(R.string.app_menu_edit));
        builder.addItem(10, R.drawable.ic_hide, D(hidden ? R.string.app_menu_unhide : R.string.app_menu_hide));
        builder.addItem(11, R.drawable.ic_lock, D(locked ? R.string.app_menu_unlock : R.string.app_menu_lock));
        builder.addDangerItem(12, R.drawable.ic_remove, D(R.string.app_menu_remove));
        builder.state = new ActionDispatcher(this, category, app, 3);
        // Kept so the next call and handleDragTouch can dismiss it.
        shortcutPopup = builder.build();
        shortcutPopup.onDismiss = new FragmentActionRunnable(this, 0);
    }

    /** Launches the app, asking for vault authentication first when it is locked. */
    public final void launchApp(AppEntry app, View view) {
        // Tap feedback runs before the lock check, so a locked app still gives feedback.
        if (view != null) {
            ViewFeedback.performTapFeedback(view);
        }
        long serial = app.userSerial;
        UserHandle handle = serial != 0L ? LauncherUtils.userForSerial(f0(), serial) : null;
        String packageName = app.packageName;
        // Locked apps wait for authentication; the BackgroundTask holds only a weak reference to
        // the view, so a pending prompt does not keep it reachable.
        if (packageName != null && VaultManager.getInstance(f0()).isLockedForUser(packageName, handle)) {
            WeakReference<View> viewRef = view != null ? new WeakReference<>(view) : null;
            requireVaultAuth(new BackgroundTask(this, app, handle, viewRef, 0));
            return;
        }
        LauncherUtils.launchApp(e0(), app.packageName, app.className, handle, view, this);
    }

    public final void requireVaultAuth(Runnable onSuccess) {
        // Nothing happens, not even onSuccess, when H() is false.
        if (!H()) return;
        // Biometrics count as off unless the vault prefs say otherwise, so the PIN dialog is the
        // default; both paths use the tag vault_auth.
        if (!((SharedPreferences) VaultManager.getInstance(f0()).prefs).getBoolean("biometric_enabled", false)) {
            SetPinDialogFragment dialog = SetPinDialogFragment.newInstance(0);
            dialog.listener = new RunnableCallback(onSuccess);
            dialog.show(B(), "vault_auth");
            return;
        }
        BiometricPinSheet sheet = new BiometricPinSheet();
        sheet.listener = new RunnableWrapper(onSuccess, 0);
        sheet.show(B(), "vault_auth");
    }

    // ══════════════════════════════════════════════════════════
    // CATEGORY DRAG STATE
    // ══════════════════════════════════════════════════════════

    public CategoryInfo pendingCategory;
    public AppEntry pendingApp;
    public View dragView;
    public RecyclerListener dragScrollListener;
    public boolean dragStarted = false;
    public boolean dragPending = false; // finger is down, waiting for drag threshold

    // ══════════════════════════════════════════════════════════
    // REORDER MODE
    // ══════════════════════════════════════════════════════════

    public FrameLayout reorderOverlay;
    public boolean reorderActive = false;

    /**
     * Both mode methods are guarded by reorderActive, so repeated calls are logged and ignored
     * rather than stacking animations or pager changes.
     */
    public final void enterReorderMode() {
        if (reorderActive || categoryAdapter == null) {
            Log.d("OpusReorder", "enterReorderMode IGNORED (already=" + reorderActive
                    + " adapter=" + (categoryAdapter == null ? "null" : "ok") + ")");
            return;
        }
        Log.d("OpusReorder", "enterReorderMode \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        reorderActive = true;

        // Show overlay with slide-up animation
        if (reorderOverlay != null) {
            // The overlay starts transparent and 20 dp lower, then fades and slides into place
            // over 200 ms.
            reorderOverlay.setVisibility(View.VISIBLE);
            reorderOverlay.setAlpha(0f);
            reorderOverlay.setTranslationY(dpToPx(20f));
            T_2.u(reorderOverlay.animate()
                    .alpha(1f).translationY(0f)
                    .setDuration(200L));
        }

        // Enable reorder on adapter
        Log.d("OpusReorder", "adapter.setReorderMode(true)");
        categoryAdapter.reordering = true;
        categoryAdapter.f(); // force rebind

        // Disable pager sliding — drag should not trigger tab navigation
        setPagerInputEnabled(false);
        // Show one-time hint
        SharedPreferences hpf = f0().getSharedPreferences("opus_hints", 0);
        // The hint shows only while the stored flag is false; commit writes synchronously, so the
        // flag is stored before this method returns.
        if (!hpf.getBoolean("reorder_mode_hint_shown", false)) {
            Toast.makeText(z(), D(R.string.opus_category_reorder_hint),
                    Toast.LENGTH_LONG).show();
            hpf.edit().putBoolean("reorder_mode_hint_shown", true).commit();
        }
    }

    public final void exitReorderMode() {
        if (!reorderActive || categoryAdapter == null) {
            Log.d("OpusReorder", "exitReorderMode IGNORED (active=" + reorderActive
                    + " adapter=" + (categoryAdapter == null ? "null" : "ok") + ")");
            return;
        }
        Log.d("OpusReorder", "exitReorderMode \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        reorderActive = false;

        // Hide overlay with slide-down animation
        if (reorderOverlay != null) {
            // Reverse of the entry animation: fade out and drop 20 dp over 160 ms, accelerating;
            // the end action receives the overlay.
            reorderOverlay.animate()
                    .alpha(0f).translationY(dpToPx(20f))
                    .setDuration(160L)
                    .setInterpolator(new AccelerateInterpolator())
                    .withEndAction(new AnimationEndAction(this.reorderOverlay, 0))
                    .start();
        }

        // Disable reorder on adapter
        Log.d("OpusReorder", "adapter.setReorderMode(false)");
        categoryAdapter.reordering = false;
        categoryAdapter.f(); // force rebind

        // Restore pager sliding
        setPagerInputEnabled(true);
    }

    // ══════════════════════════════════════════════════════════
    // CONTEXT MENU (long press on category)
    // ══════════════════════════════════════════════════════════

    public final void showCategoryOptions(CategoryInfo category, View anchor) {
        // Ids 1 to 4 go to CategoryActionListener2 with the custom flag; id 4 means delete for
        // custom categories and disable for built-in ones, and edit appears only for custom ones.
        ViewFeedback.performLongPressFeedback(anchor);

        boolean isCustom = category.custom;

        PopupMenuBuilder builder = new PopupMenuBuilder(f0(), anchor);
        builder.addItem(1, R.drawable.ic_sort, "reorder");
        if (isCustom)
            builder.addItem(2, R.drawable.ic_edit, "edit category");
        builder.addItem(3, R.drawable.ic_icon_add, "add apps");
        // itemCount - 1 is the index of the last item added so far, "add apps": 2 for a custom
        // category, 1 otherwise.
        builder.dividerIndex = builder.itemCount - 1;
        if (isCustom)
            builder.addDangerItem(4, R.drawable.ic_delete, "delete category");
        else
            builder.addDangerItem(4, R.drawable.ic_delete, "disable category");

        builder.state = new CategoryActionListener2(this, category, isCustom);
        // The built popup is not stored, unlike the app and category menus.
        builder.build();
    }

    // ══════════════════════════════════════════════════════════
    // CATEGORY MENU
    // ══════════════════════════════════════════════════════════

    public WallpaperHelper reorderPopup;

    /** Shows the category menu at the list center. */
    public final void showMenuAtList() {
        // Without a measured size the work is deferred by posting FragmentActionRunnable action 2
        // to the list. Example: a 1080 x 1800 list at screen (0, 200) anchors at (540, 1100).
        if (!H()) return;
        RecyclerView rv = appList;
        if (rv == null) return;
        int w = rv.getWidth();
        int h = rv.getHeight();
        if (w <= 0 || h <= 0) {
            appList.post(new FragmentActionRunnable(this, 2));
            return;
        }
        int[] loc = new int[2];
        appList.getLocationOnScreen(loc);
        float cx = w / 2f + loc[0];
        float cy = h / 2f + loc[1];
        showCategoryMenuAt(cx, cy);
    }

    public final void showCategoryMenuAt(float anchorX, float anchorY) {
        if (!H()) return;
        // Replaces any category menu that is already open.
        if (reorderPopup != null) {
            reorderPopup.dismissPopup();
            reorderPopup = null;
        }

        Context ctx = z();
        // Opening this menu marks the context-menu tip as seen when z() returns a context.
        if (ctx != null) ContextMenuTip.markContextMenuTipSeen(ctx);
        Context appCtx = f0();
        PopupMenuBuilder builder = new PopupMenuBuilder(appCtx, appList);
        builder.anchorX = anchorX;
        builder.anchorY = anchorY;
        boolean isDefaultLauncher = LauncherRoleHelper.isDefaultLauncher(appCtx);

        // A CardItem is added first only when this app is not the default launcher.
        if (!isDefaultLauncher) {
            builder.items.add(new CardItem(new MenuCallback(x(), 1)));
        }

        // Ids 20 to 23 go to a MenuResultListener, the same listener class loadCategories uses;
        // the ColumnBreak sits between reorder and page manager.
        builder.addHeader("CATEGORIES");
        builder.addItem(20, R.drawable.ic_icon_add, "manage categories");
        builder.addItem(21, R.drawable.ic_sort, "reorder");
        builder.items.add(new ColumnBreak());
        builder.addItem(23, R.drawable.ic_page_manager, "page manager");
        builder.addItem(22, R.drawable.ic_settings, "settings");

        builder.state = new MenuResultListener(this);
        reorderPopup = builder.build();
    }

}
