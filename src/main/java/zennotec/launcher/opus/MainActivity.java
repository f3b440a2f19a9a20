/*
 * Runs the launcher's home screen in one activity: a ViewPager2 of pages, a bottom-sheet app
 * drawer with search, a four-slot dock, a wallpaper layer behind them and a pull-down top panel.
 * onCreate finds the views, registers receivers and listeners, and queues loading work on
 * single-thread executors. onResume re-applies theme, background, dock contents and any return
 * animation; onPause and onDestroy undo what those methods registered. The drawer is rebuilt from
 * allApps into a flat list of DrawerModel rows whenever the query, category or settings change.
 * The dock is drawn from dockItems, whose cellX is the slot index, and saved under the "dock" page
 * after each edit, while drags arrive through the DropTarget and DragEndListener methods.
 */
package zennotec.launcher.opus;

import app.anim.AnimSettings;
import app.anim.SurfaceHost;
import app.anim.TransitionAnimator;

import app.core.BackgroundSettings;
import app.core.ParallaxController;

import app.badges.BadgeStore;


import host.HostActivity;
import animated.TargetAnimatorUpdateListener;
import icons.DimensionHelper;
import opus.category.OpusCategories;
import app.home.HomeGridPersistence;
import app.wallpaper.ui.ResumePromptTimer;


import binding.Binding;

import broadcast.BroadcastHelper;


import opus.category.AppEntry;
import opus.category.CategoryInfo;

import clicks.SlotClickListener;

import colors.ColorTools;


import data.DataAction;
import app.agenda.NewsSection;
import app.agenda.AnimHolder;
import app.agenda.RecentUsageItem;
import app.agenda.ViewSizeHelper;

import dispatch.BackPressCallback;
import app.dispatch.KeyboardSheet;
import app.dispatch.FocusChangeDispatcher;

import app.drag.DragController;
import app.drag.DragEndListener;
import app.drag.DragSession;
import app.drag.DropTarget;
import app.drag.LongPressDetector;

import app.drawer.AppInfo;
import app.drawer.DrawerAdapter;
import app.drawer.DrawerModel;
import app.drawer.IconItem;
import app.drawer.IndexedApp;
import app.drawer.SectionSpanLookup;
import app.drawer.StickyHeaderDecoration;

import app.hub.HubAppsRepository;
import app.values.ValueHolder;

import app.folder.TaggedValue;
import app.folder.LauncherItem;

import app.iconpack.AppIconPickerSheet;

import app.icon.load.IconDispatcher;
import app.icon.load.NamedDaemonThreadFactory;

import app.state.AppStateReader;

import intro.IntroRenderer;
import intro.IntroState;

import app.home.HomeGridItem;
import app.home.ItemType;



import app.wallpaper.ui.AppActionRunnable;
import app.wallpaper.ui.HudOptionClickListener;
import app.wallpaper.ui.AppIconTouchListener;
import app.wallpaper.ui.AppLongClickListener;
import app.wallpaper.ui.DockActionCallback;
import app.wallpaper.ui.IconImageCallback;
import app.wallpaper.ui.ItemLongClickListener;
import app.wallpaper.ui.ActivityEdgeEffectFactory;
import app.wallpaper.ui.LauncherEventReceiver;
import app.wallpaper.ui.PackageActionTask;
import launcher.SettingsListener;
import app.wallpaper.ui.MainLongClickListener;
import app.wallpaper.ui.SurfaceCallbacks;
import app.wallpaper.ui.ViewUpdateTask;
import app.wallpaper.ui.WindowInsetsListener;

import launching.LaunchUtils;

import animated.AnimatedBackgroundView;
import animated.LiveBackgroundManager;

import app.menu.PopupMenuBuilder;

import migration.Migrations;

import app.onboarding.ActionClickListener;
import app.onboarding.ClassicModeTip;
import app.onboarding.ContextMenuTip;
import app.onboarding.MainActivityTask;
import app.onboarding.OnboardingManager;
import app.onboarding.ShortcutActionHandler;

import app.calculator.KeyTouchListener;
import overlay.TopPanelFragment;


import app.ui.pager.PagesAdapter;

import app.launcher.ui2.AppCategoryFragment;
import app.launcher.ui2.ItemFilter;
import app.launcher.ui2.SearchTextWatcher2;
import pages.ShowViewTask;

import paging.PageChangeCallback;


import app.pin.ui.BiometricPinSheet;
import app.pin.ui.SetPinDialogFragment;

import app.webapp.pin.PendingPin;
import app.webapp.pin.PendingPinQueue;

import app.prime.flow.AppSettings;
import app.prime.flow.PrimeBillingManager;


import app.anim2.TopPullOwner;


import recycler.PageCountObserver;
import itemtouch.RecyclerAdapter;
import recycler.ScoreComparator;

import app.search.AppSearchFragment;
import app.search.HomeFragment;
import app.search.HomeFragment2;
import app.search.LabelUpdateCallback;


import sheet.SheetCallback;


import startup.StartupHooks;

import support.SystemUtils;

import app.launcher.util2.LauncherUtils;
import app.launcher2.LauncherRoleHelper;
import app.launcher2.LightSensorTracker;
import app.launcher2.VaultManager;



import app.theme.BlurCache;
import app.theme.BlurDrawable;
import app.theme.RemovalFilter;
import app.theme.FontManager;
import app.theme.RefreshListener;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;

import toppull.PullListener;


import app.images.effects.WallpaperHelper;
import app.images.effects.WallpaperSettings;

import app.videopreview.OverlayMode;
import app.videopreview.TintOverlayView;

import app.viewtree.Api30InsetsController;
import app.viewtree.Api35InsetsController;
import app.viewtree.LegacyInsetsController;

import app.zones.GradientStrokeDrawable;
import app.zones.ZoneHintView;

import work.WorkRegistry;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.opus.drag.DragLayer;
import zennotec.launcher.opus.ui.drawer.FastScrollStripView;
import zennotec.launcher.opus.ui.home.HomeEdgeMenuView;
import zennotec.launcher.opus.ui.settings.PageManagerActivity;
import zennotec.launcher.opus.ui.splash.SplashActivity;
import zennotec.launcher.opus.view.HomeGestureGuardLayout;
import zennotec.launcher.opus.view.OpusDragTopLayout;
import zennotec.launcher.opus.view.SwipeUpTrailView;
import zennotec.launcher.opus.workers.OpusIconSyncWorker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends HostActivity implements ThemeSelectionListener, RefreshListener, DropTarget, DragEndListener {
    /**
     * Static and volatile. onResume reads it together with unlockReturnPending and clears both.
     * When either was set, it binds a return presenter to a page surface, or falls back to
     * revealHome when no surface is found.
     */
    public static volatile boolean returnedFromApp;
    /**
     * Weak reference to the icon view an app was launched from. onResume takes it and clears the
     * field, and only logs whether the view was still there.
     */
    public static volatile WeakReference returnIconRef;
    public static final long[] pulseTimings = {400L, 1500L};
    /**
     * Static, so it lasts for the whole process. This class only ever sets it to true, so the
     * splash screen is started at most once per process.
     */
    public static boolean splashShown = false;
    public static final String[] defaultCategories = {"Games", "Social", "Music", "Shopping", "Media", "Kids", "Payment"};
    public ValueAnimator dockAnimator;
    public RecyclerView drawerList;
    public FastScrollStripView alphabetStrip;
    public TextView drawerHeader;
    /**
     * Set through setDockOverlayOwner. isDockOverlayShown treats the overlay as present only while
     * the referenced view is still attached to a window, and drops the reference otherwise. While
     * it counts as present, revealHome and the focus entrance leave the dock backdrop and row
     * alone.
     */
    public WeakReference dockOverlayOwner;
    public DrawerAdapter drawerAdapter;
    /**
     * The open dock slot popup, which showDockMenu replaces after dismissing the previous one.
     * While it is non-null, handleSheetTouch does not turn a swipe into a sheet expansion.
     */
    public WallpaperHelper dockMenu;
    /**
     * Sticky header decoration of the drawer list. Every method here that swaps the adapter's
     * items also clears its cached header, position, width and padding, since row positions have
     * changed and the cached header may belong to another row.
     */
    public StickyHeaderDecoration drawerSelection;
    public WallpaperHelper pendingMenu;
    /**
     * Raw pointer position from handleSheetTouch, refreshed on each event until LongPressDetector
     * reports a drag. It therefore freezes where the long-press drag began, and dragDockItem
     * offsets the lifted slot by rawX minus this value.
     */
    public float downRawX;
    public float downRawY;
    /**
     * True between startDockDrag and endDockDrag. This in-row drag path, with dragFromSlot and
     * dragToSlot, is separate from the DragController path, which uses dragSourceSlot.
     */
    public boolean dockDragging;
    /**
     * Pointer position at touch-down in handleSheetTouch. The swipe-up test measures sideways and
     * upward travel from here.
     */
    public float touchDownX;
    public float touchDownY;
    public AppWidgetManager widgetManager;
    /**
     * Armed at touch-down only when the sheet is collapsed and the dock is showing. A move either
     * fires the sheet expansion or disarms it, and any action other than down or move disarms it.
     */
    public boolean sheetTouchArmed;
    /** While set, the drawer sheet's progress does not move the search keyboard sheet. */
    public boolean keepSheetOpen;
    public CoordinatorLayout coordinator;
    public BottomSheetBehavior sheetBehavior;
    public PagesAdapter pagesAdapter;
    public OpusDragTopLayout dragTopLayout;
    /**
     * Dock contents as HomeGridItem objects, with cellX as the slot from 0 to 3 and cellY as 0. It
     * stays null until a method that needs it loads it through d.r, and several methods return
     * early while it is null.
     */
    public ArrayList dockItems;
    public LinearLayout hintCard;
    public DragController dragController;
    public androidx.activity.result.d activityLauncher;
    /**
     * Folder whose name and children loadFolderCells replaces; that method does nothing while this
     * is null.
     */
    public HomeGridItem editingFolder;
    public HomeGridItem pendingFolder;
    /** Dock folder and slot that a picker or popup acts on; -1 when no slot is chosen. */
    public HomeGridItem dockFolder;
    public HomeGridItem pendingDockItem;
    public int pendingSlot = -1;
    /** Popup host for dock folders and shortcuts. */
    public final app.agenda.AppBridge dragListener = new app.agenda.AppBridge(11, this);
    public SwipeUpTrailView swipeTrail;
    /**
     * Slot view hidden while its item is carried by the DragController. refreshDock and
     * updateDockHighlight make slots visible, so both hide this view again at the end. onDragEnd
     * clears the field and shows the view on its next frame.
     */
    public View draggedView;
    public FrameLayout wallpaperHost;
    public AnimatedBackgroundView liveWallpaperView;
    public AppSearchFragment globalSearch;
    /**
     * Together with wallpaperChecked, caches whether the system live wallpaper belongs to this
     * package. The query runs on the first rebuildWallpaper or buildBackgroundKey call, and later
     * calls reuse the answer because nothing in this class sets wallpaperChecked back to false. An
     * exception from WallpaperManager counts as not live.
     */
    public volatile boolean wallpaperIsLive;
    public volatile boolean wallpaperChecked;
    /**
     * The key the current wallpaper layer was built for. syncBackgroundIfStale rebuilds only when
     * buildBackgroundKey returns a different string.
     */
    public String wallpaperKey;
    public ParallaxController parallaxController;
    public HomeGestureGuardLayout gestureGuard;
    public View drawerScrim;
    public FrameLayout drawerSheet;
    public ViewPager2 pager;
    public FrameLayout dockBackdrop;
    public LinearLayout dockRow;
    public LinearLayout dockPanel;
    public LinearLayout pageIndicator;
    public HomeEdgeMenuView edgeMenu;
    public EditText searchBox;
    public KeyboardSheet keyboardHelper;
    public AnimSettings launchAnimator;
    public ImageView micButton;
    public ImageView clearButton;
    public int dockSlots = 4;
    /**
     * Open state and origin of the pull-down panel. openTopPanel writes the two origin flags, and
     * clears topPanelPending only for an opening from the home button or a gesture.
     */
    public boolean topPanelOpen = false;
    public boolean topPanelFromGesture = false;
    public boolean topPanelFromHome = false;
    public boolean topPanelPending = false;
    /**
     * Marks a gesture that began while the drawer sheet was expanded. While it is set,
     * dispatchTouchEvent feeds the moves to swipeTrail and ends the trail on up or cancel, passing
     * trailCancelled.
     */
    public boolean trailActive = false;
    public boolean trailCancelled = false;
    public final MainActivityTask blurRefreshTask = new MainActivityTask(this, 8);
    /**
     * Last search focus progress. applyTheme reuses it, so a theme change repaints the search box
     * at its current focus state rather than at the unfocused look.
     */
    public float searchFocusProgress = 0.0F;
    /**
     * Both arrays are indexed by dock slot and filled by onCreate from fixed view ids. The dock
     * loops stop at four even when an array is longer.
     */
    public final ImageView[] dockIcons = new ImageView[4];
    public final FrameLayout[] dockSlotViews = new FrameLayout[4];
    /**
     * updateLayerAlphas leaves the dock row alone until this is true. onCreate sets it at once for
     * a recreated or shared-state start, and revealHome sets it as well.
     */
    public boolean dockRevealed = false;
    /**
     * One-shot request, consumed by onWindowFocusChanged, to play the entrance animation of the
     * pager, dock backdrop and page indicator.
     */
    public boolean pendingFadeIn = false;
    /**
     * Uptime of the last window focus gain. A home intent within 500 ms of it does not open the
     * top panel in onNewIntent.
     */
    public long lastFocusTime = 0L;
    public final LauncherEventReceiver screenReceiver = new LauncherEventReceiver(this, 8);
    public final MainActivityTask settleTask = new MainActivityTask(this, 9);
    /**
     * Source and target slot of the in-row dock drag, both -1 when idle. endDockDrag commits a
     * move only when they differ and both are non-negative.
     */
    public int dragFromSlot = -1;
    public int dragToSlot = -1;
    public int pendingPage = -1;
    public int currentPage = 0;
    public boolean immersiveMode = false;
    /**
     * Inputs to updateLayerAlphas, both clamped to 0..1 there. sheetProgress is how far the drawer
     * sheet is open. pageFraction is the page position that revealHome sets to 1 when the pager
     * rests on the scrim page.
     */
    public float sheetProgress = 0.0F;
    public float pageFraction = 0.0F;
    /**
     * Becomes true when the eased page fraction reaches 0.998. While it is set, the sheet cannot
     * be dragged, the backdrop and panel are invisible, and dispatchTouchEvent sends new gestures
     * straight to the pager.
     */
    public boolean dockHidden = false;
    /**
     * Latched from dockHidden at each touch-down and cleared at up or cancel, so a gesture keeps
     * going to the pager even if dockHidden changes midway.
     */
    public boolean forwardToPager = false;
    /**
     * Icon sync hint view. onResume creates it only while iconSyncView is still null,
     * iconSyncDismissed is false and the sync status is 1.
     */
    public ZoneHintView iconSyncView = null;
    public boolean iconSyncDismissed = false;
    /**
     * iconsReadyReceiver is registered in onResume and unregistered in onPause. The other
     * receivers in this group are registered in onCreate and removed in onDestroy.
     */
    public final LauncherEventReceiver iconsReadyReceiver = new LauncherEventReceiver(this, 12);
    public final LauncherEventReceiver immersiveReceiver = new LauncherEventReceiver(this, 13);
    public final LauncherEventReceiver vaultReceiver = new LauncherEventReceiver(this, 14);
    public final LauncherEventReceiver transitionReceiver = new LauncherEventReceiver(this, 15);
    public final LauncherEventReceiver drawerLayoutReceiver = new LauncherEventReceiver(this, 16);
    public final LauncherEventReceiver alphabetReceiver = new LauncherEventReceiver(this, 17);
    public final SettingsListener settingsListener = new SettingsListener(this, 0);
    public final LauncherEventReceiver searchReceiver = new LauncherEventReceiver(this, 18);
    public final LauncherEventReceiver categoryReceiver = new LauncherEventReceiver(this, 19);
    public final LauncherEventReceiver shortcutsRowReceiver = new LauncherEventReceiver(this, 0);
    public final LauncherEventReceiver backgroundReceiver = new LauncherEventReceiver(this, 1);
    public final LauncherEventReceiver launchAnimReceiver = new LauncherEventReceiver(this, 2);
    public final LauncherEventReceiver returnAnimReceiver = new LauncherEventReceiver(this, 3);
    public final LauncherEventReceiver pagesAnimReceiver = new LauncherEventReceiver(this, 4);
    /**
     * Consumed by onResume together with returnedFromApp. An unlock return picks its animation
     * surface from the page now showing.
     */
    public boolean unlockReturnPending = false;
    public final LauncherEventReceiver userPresentReceiver = new LauncherEventReceiver(this, 5);
    public final TransitionAnimator dockTransition = new TransitionAnimator(0);
    public final TransitionAnimator dockReturnTransition = new TransitionAnimator(1);
    public final SurfaceCallbacks launchCallback = new SurfaceCallbacks(this, 0);
    public final TransitionAnimator searchTransition = new TransitionAnimator(0);
    public final TransitionAnimator searchReturnTransition = new TransitionAnimator(1);
    public final SurfaceCallbacks returnCallback = new SurfaceCallbacks(this, 1);
    public final LauncherEventReceiver badgeReceiver = new LauncherEventReceiver(this, 9);
    public final LauncherEventReceiver iconColorReceiver = new LauncherEventReceiver(this, 7);
    public final LauncherEventReceiver themeReceiver = new LauncherEventReceiver(this, 6);
    public final LauncherEventReceiver packageAddedReceiver = new LauncherEventReceiver(this, 10);
    public final LauncherEventReceiver packageRemovedReceiver = new LauncherEventReceiver(this, 11);
    /**
     * Installed apps as AppInfo. The drawer sections, the recents row, the category filter and
     * search all read it, and recents are matched to it by package name and user serial.
     */
    public final ArrayList allApps = new ArrayList<>();
    /**
     * Categories as CategoryInfo. The drawer's category row is added only while this list is
     * non-empty.
     */
    public ArrayList categoryApps = new ArrayList<>();
    /**
     * Category the drawer is filtered to, or null. Clearing the search text returns to this
     * filter, and typing a query sets it back to null.
     */
    public String searchCategory = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pool size is max(2, min(4, cores - 1)). With 8 cores it is 4 and with 3 cores it is 2. With
     * 2 cores the min gives 1, and the max lifts it to 2.
     */
    public final ExecutorService iconExecutor = Executors.newFixedThreadPool(Math.max(2,
            Math.min(4, Runtime.getRuntime().availableProcessors() - 1)), new NamedDaemonThreadFactory(5));
    /**
     * Single thread, so queued tasks run one at a time in submission order: onCreate's tasks 19
     * and 14, reloadApps and the one-time dock import cannot overlap. onDestroy calls shutdown,
     * which lets queued tasks finish.
     */
    public final ExecutorService dbExecutor = Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(6));
    /**
     * Also single-threaded, but onDestroy calls shutdownNow, which drops queued tasks and
     * interrupts a running one.
     */
    public final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(7));
    /**
     * Set by enterImmersive when it schedules the delayed hide. Cleared by setImmersive, which
     * also removes that pending hide.
     */
    public boolean immersiveScheduled = false;
    public final MainActivityTask immersiveHideRunnable = new MainActivityTask(this, 10);
    /**
     * True when the swipe_down_action preference is 1. It keeps the drag-top layout disabled and
     * puts an arrow before the page indicator dots.
     */
    public boolean swipeDownEnabled = false;
    /** The largest bottom system inset seen, reused when the system reports none. */
    public int pendingDrops = 0;
    /** Set when a picker handed a dismiss callback goes away; activePicker is then cleared. */
    public boolean pickerClosed = false;
    public Object activePicker;
    public final TargetAnimatorUpdateListener activityHandler = new TargetAnimatorUpdateListener(16, this);
    /**
     * Slot of the dock item carried by the DragController, -1 otherwise. onDrop, findFolderTarget
     * and onDragMove use it as the source slot, and onDragEnd uses it to put the item back after a
     * failed drop.
     */
    public int dragSourceSlot = -1;
    /**
     * Last hovered slot during a DragController drag. onDragMove re-animates the other slots only
     * when the pointer crosses into a new slot, and both reset methods set this to -1.
     */
    public int hoverSlot = -1;
    /**
     * Guards the dock import in refreshDock so it is queued at most once per activity instance.
     */
    public boolean dockImportStarted = false;
    public boolean pullBlocked = false;

    /**
     * Maps progress linearly so the panel stays transparent up to a quarter and is fully opaque at
     * 1: alpha = (progress - 0.25) / 0.75, clamped to 0..1. For example, progress 0.625 gives
     * alpha 0.5. At 0.25 or below the alpha is 0 and the panel is made invisible, so it also stops
     * receiving touches.
     */
    public static void applyPanelFade(MainActivity activity, float progress) {
        View panel = activity.dockPanel;
        if (panel == null) {
            return;
        }
        float alpha = (progress - 0.25F) / 0.75F;
        if (alpha < 0.0F) {
            alpha = 0.0F;
        }
        if (alpha > 1.0F) {
            alpha = 1.0F;
        }
        panel.setAlpha(alpha);
        activity.dockPanel.setVisibility(alpha > 0.0F ? 0 : 4);
    }

    /**
     * Returns the dock row's children, in child order, for which
     * TransitionAnimator.isDescendantOf(child, view) is false. Returns an empty list when there is
     * no dock row.
     */
    public static ArrayList collectDockChildren(MainActivity activity, View view) {
        ArrayList list = new ArrayList<>();
        if (activity.dockRow != null) {
            for (int i = 0; i < activity.dockRow.getChildCount(); i++) {
                View child = activity.dockRow.getChildAt(i);
                if (child != null && !TransitionAnimator.isDescendantOf(child, view)) {
                    list.add(child);
                }
            }
        }
        return list;
    }

    /**
     * Same filter over the drawer RecyclerView's children, which are only the rows currently
     * attached, not the whole list.
     */
    public static ArrayList collectDrawerChildren(MainActivity activity, View view) {
        ArrayList list = new ArrayList<>();
        if (activity.drawerList != null) {
            for (int i = 0; i < activity.drawerList.getChildCount(); i++) {
                View child = activity.drawerList.getChildAt(i);
                if (child != null && !TransitionAnimator.isDescendantOf(child, view)) {
                    list.add(child);
                }
            }
        }
        return list;
    }

    /**
     * Accepts any object and ignores anything that is not a SurfaceHost, null included. An
     * exception from release is logged under OpusAnim and swallowed, so the caller's flow
     * continues.
     */
    public static void restoreLaunchState(Object state) {
        if (!(state instanceof SurfaceHost)) {
            return;
        }
        try {
            ((SurfaceHost) state).release();
        } catch (Exception e) {
            Log.w("OpusAnim", "restoreLaunchState failed for " + state, e);
        }
    }

    /**
     * Turns a 0..1 fraction into a 0..255 alpha by rounding. For example, 0.12 gives round(30.6) =
     * 31, 0.1 gives round(25.5) = 26, and 0.6 gives 153.
     */
    public static int withAlpha(int color, float fraction) {
        return ColorTools.withAlpha(color, Math.round(fraction * 255.0F));
    }

    /**
     * Moves the item at fromSlot to toSlot and shifts the items in between by one to close the
     * gap. From 0 to 2, the items at 1 and 2 move to 0 and 1 and the moved item takes 2. From 3 to
     * 1, the items at 1 and 2 move to 2 and 3. Nothing happens when the list is null, the slots
     * are equal or d.q finds no item. Only cellX changes, so the caller must save.
     */
    public final void moveDockItem(int fromSlot, int toSlot) {
        ArrayList items = dockItems;
        if (items != null && fromSlot != toSlot) {
            HomeGridItem moved = com.bumptech.glide.d.q(fromSlot, items);
            if (moved != null) {
                int shift = fromSlot < toSlot ? -1 : 1;
                ArrayList list = dockItems;
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    HomeGridItem other = (HomeGridItem) list.get(index);
                    if (other == moved) {
                        continue;
                    }
                    int cell = other.cellX;
                    // The window excludes the source cell and includes the target cell. Each other
                    // item in it moves one step towards the source, which frees toSlot for the
                    // moved item.
                    if (fromSlot < toSlot ? cell > fromSlot && cell <= toSlot : cell >= toSlot && cell < fromSlot) {
                        other.cellX = cell + shift;
                    }
                }
                moved.cellX = toSlot;
            }
        }
    }

    /**
     * Pushes a clamped 0..1 progress to the first added TopPanelFragment among the fragment
     * manager's fragments. It stores the value in the fragment's progress field before calling
     * applyProgress, and does nothing when no such fragment is added.
     */
    public final void setTopPanelProgress(float progress) {
        if (getSupportFragmentManager() != null) {
            Iterator iterator = getSupportFragmentManager().getFragments().iterator();
            Fragment fragment;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                fragment = (Fragment) iterator.next();
            } while (!(fragment instanceof TopPanelFragment) || !fragment.isAdded());
            TopPanelFragment panel = (TopPanelFragment) fragment;
            if (progress < 0.0F) {
                progress = 0.0F;
            }
            if (progress > 1.0F) {
                progress = 1.0F;
            }
            panel.progress = progress;
            panel.applyProgress(progress);
        }
    }

    /**
     * State 3 is the one isSheetExpanded tests for. Does nothing when there is no sheet behavior.
     */
    public final void expandSheet() {
        BottomSheetBehavior behavior = sheetBehavior;
        if (behavior != null) {
            behavior.setState(3);
        }
    }

    /**
     * Focuses the search box and opens a keyboard for it. When AppStateReader reports the in-app
     * keyboard enabled with a selected layout, it creates a KeyboardSheet bound to the search box
     * and drawer list on first use, shows it and returns before the system keyboard is asked for.
     * Otherwise it releases any existing KeyboardSheet so the two keyboards do not both stay
     * attached, then asks the input method manager to show its soft keyboard.
     */
    public final void showSearchKeyboard() {
        View search = this.searchBox;
        if (search != null) {
            if (!search.hasFocus()) {
                this.searchBox.requestFocus();
            }
            // If the sheet cannot be created because the drawer list is missing, control falls
            // through to the system keyboard request below.
            if (AppStateReader.isEnabled(this) && AppStateReader.getSelectedLayout(this) != null) {
                if (this.keyboardHelper == null) {
                    EditText input = this.searchBox;
                    if (input != null) {
                        RecyclerView list = drawerList;
                        if (list != null) {
                            this.keyboardHelper = KeyboardSheet.attach(input, list);
                        }
                    }
                }
                KeyboardSheet sheet = this.keyboardHelper;
                if (sheet != null) {
                    sheet.show(true);
                    return;
                }
            } else {
                KeyboardSheet sheet = this.keyboardHelper;
                if (sheet != null) {
                    sheet.release();
                    this.keyboardHelper = null;
                }
            }
            InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
            if (imm != null) {
                imm.showSoftInput(this.searchBox, 1);
            }
        }
    }

    /**
     * packageName must be non-null, and an empty name returns without showing anything. The picker
     * gets the package through the arg_package_name argument and is handed to s0 under the
     * edit_icon_sheet tag.
     */
    public final void showEditIconSheet(String packageName) {
        if (packageName.isEmpty()) {
            return;
        }
        AppIconPickerSheet sheet = new AppIconPickerSheet();
        Bundle args = new Bundle();
        args.putString("arg_package_name", packageName);
        sheet.setArguments(args);
        sheet.s0(getSupportFragmentManager(), "edit_icon_sheet");
    }

    /**
     * startActivities puts PageManagerActivity on top of SettingsActivity, so leaving the page
     * manager lands in settings rather than on the home screen.
     */
    public final void openPageManager() {
        startActivities(new Intent[]{new Intent(this, SettingsActivity.class),
                new Intent(this, PageManagerActivity.class)});
        overridePendingTransition(zennotec.launcher.opus.R.anim.home_open_enter, zennotec.launcher.opus.R.anim.home_open_exit);
    }

    /**
     * Records how the panel is being opened and clears topPanelPending for home-button or gesture
     * openings. It then sets the layout's E field to true, the field updateDragTopState otherwise
     * computes, and calls b(true).
     */
    public final void openTopPanel(boolean fromGesture, boolean fromHome) {
        this.topPanelFromGesture = fromGesture;
        this.topPanelFromHome = fromHome;
        if (fromHome || fromGesture) {
            topPanelPending = false;
        }
        DragTopLayout layout = dragTopLayout;
        if (layout != null) {
            layout.E = true;
            layout.b(true);
        }
    }

    public final void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
        overridePendingTransition(zennotec.launcher.opus.R.anim.home_open_enter, zennotec.launcher.opus.R.anim.home_open_exit);
    }

    /**
     * A negative slot ends the highlight by redrawing the dock and its style. Otherwise every
     * empty slot, plus the target slot, gets a rounded box tinted with the theme highlight: fill
     * alpha 64 on the target and 38 elsewhere, with a half-dp stroke at alpha 102. Occupied slots
     * other than the target keep their current look.
     */
    public final void updateDockHighlight(int targetSlot) {
        FrameLayout[] slots = dockSlotViews;
        if (slots != null && dockItems != null) {
            if (targetSlot < 0) {
                refreshDock();
                applyDockStyle(ThemeManager.getInstance(this));
                return;
            }
            int color = ThemeManager.getInstance(this).highlightColor();
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < slots.length && i < 4; i++) {
                View view = slots[i];
                if (view != null && (com.bumptech.glide.d.q(i, dockItems) == null || i == targetSlot)) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(10.0F * density);
                    drawable.setColor(Color.argb(i == targetSlot ? 64 : 38, Color.red(color), Color.green(color), Color.blue(color)));
                    drawable.setStroke((int) (0.5F * density),
                            Color.argb(102, Color.red(color), Color.green(color), Color.blue(color)));
                    view.setBackground(drawable);
                    view.setVisibility(0);
                }
            }
            // The loop above makes the carried item's slot visible when it is the target or now
            // empty, so that slot is hidden again.
            View dragged = this.draggedView;
            if (dragged != null) {
                dragged.setVisibility(4);
            }
        }
    }

    /**
     * Does nothing unless immersive mode is on. It calls B(1) on the insets controller chosen by
     * SDK level, the same call setImmersive makes when immersive mode is off. It then reschedules
     * immersiveHideRunnable four seconds ahead, and removing it first leaves a single pending run
     * however often this is called.
     */
    public final void enterImmersive() {
        if (!immersiveMode) {
            return;
        }
        immersiveScheduled = true;
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        ValueHolder holder = new ValueHolder(decorView);
        int sdk = Build.VERSION.SDK_INT;
        android.support.v4.media.session.b_2 controller;
        if (sdk >= 35) {
            controller = new Api35InsetsController(window, holder);
        } else if (sdk >= 30) {
            controller = new Api30InsetsController(window, holder);
        } else {
            controller = new LegacyInsetsController(window, holder);
        }
        controller.B(1);
        Handler handler = mainHandler;
        MainActivityTask hideTask = immersiveHideRunnable;
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 4000L);
    }

    /**
     * Loads the dock if needed and drops entries that no longer resolve. Inside folders,
     * RemovalFilter(2, this) decides which children are removed. Other items that fail isItemValid
     * are released and removed through the iterator, which avoids a
     * ConcurrentModificationException. The dock is saved only when something changed.
     */
    public final void pruneDockItems() {
        if (dockItems == null) {
            dockItems = com.bumptech.glide.d.r(this);
        }
        Iterator iterator = dockItems.iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            HomeGridItem item = (HomeGridItem) iterator.next();
            if (item.type == ItemType.FOLDER) {
                List children = item.getFolderItems();
                RemovalFilter filter = new RemovalFilter(2, this);
                changed |= ((ArrayList) children).removeIf(filter);
                continue;
            }
            if (!isItemValid(item)) {
                releaseDockItem(item);
                iterator.remove();
                changed = true;
            }
        }
        if (changed) {
            saveDock();
        }
    }

    /**
     * Rebuilds the drawer's rows from allApps in this order: an optional recents row (type 0), an
     * optional category row (3), an optional shortcuts row (4), then for each letter a header (1)
     * followed by its app rows (2). Each optional row depends on an opus_prefs switch, and the
     * first two also need data. The finished list replaces the adapter's items in place.
     */
    public final void refreshDrawerList() {
        if (drawerAdapter != null) {
            ArrayList models = new ArrayList<>();
            // The drawer_app_search switch decides whether the recents row is built here.
            boolean showRecents = getSharedPreferences("opus_prefs", 0).getBoolean("drawer_app_search", true);
            ArrayList apps = allApps;
            if (showRecents) {
                ArrayList recents = ViewSizeHelper.getInstance(this).getRecentUsage();
                ArrayList recentApps = new ArrayList<>(8);
                for (int i = 0; i < recents.size(); i++) {
                    RecentUsageItem recent = (RecentUsageItem) recents.get(i);
                    if (recentApps.size() >= 8) {
                        break;
                    }
                    for (int j = 0; j < apps.size(); j++) {
                        AppInfo app = (AppInfo) apps.get(j);
                        // Recents are matched by package name and user serial, kept in recents
                        // order and capped at 8. A recent app that is no longer in allApps is
                        // skipped without taking a place.
                        if (app.packageName.equals(recent.packageName) && app.userSerial == recent.userSerial) {
                            recentApps.add(app);
                            break;
                        }
                    }
                }
                if (!recentApps.isEmpty()) {
                    DrawerModel model = new DrawerModel();
                    model.type = 0;
                    model.recentApps = recentApps;
                    models.add(model);
                }
            }
            if (getSharedPreferences("opus_prefs", 0).getBoolean("drawer_category_filter", true) && !categoryApps.isEmpty()) {
                DrawerModel model = new DrawerModel();
                model.type = 3;
                model.categories = categoryApps;
                model.selectedCategory = searchCategory;
                models.add(model);
            }
            if (getSharedPreferences("opus_prefs", 0).getBoolean("drawer_shortcuts_row", true)) {
                ArrayList shortcuts = new ArrayList<>(4);
                shortcuts.add(new IconItem(1, 2131231150, 2131951927));
                shortcuts.add(new IconItem(2, 2131231090, 2131951929));
                shortcuts.add(new IconItem(3, 2131231121, 2131951928));
                // The fourth shortcut is added only when AppSettings does not report pro.
                if (!AppSettings.get(this).isPro()) {
                    shortcuts.add(new IconItem(4, 2131231089, 2131951926));
                }
                DrawerModel model = new DrawerModel();
                model.type = 4;
                model.shortcuts = shortcuts;
                models.add(model);
            }
            // Group apps by first letter; anything that is not A-Z goes to "#"
            TreeMap sections = new TreeMap<>();
            for (int i = 0; i < apps.size(); i++) {
                AppInfo app = (AppInfo) apps.get(i);
                String key = "#";
                String letter;
                if (app.label.isEmpty()) {
                    letter = "#";
                } else {
                    letter = app.label.substring(0, 1).toUpperCase(Locale.ROOT);
                }
                // Non-ASCII first letters also land in "#": "Éclair" upper-cases to "É", which
                // does not match [A-Z]. For example, labels "apple", "Zoom", "9gag" and "" give A
                // [apple], Z [Zoom] and # [9gag, ""]. Within a section, apps keep their allApps
                // order.
                if (letter.matches("[A-Z]")) {
                    key = letter;
                }
                List group = (List) sections.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    sections.put(key, group);
                }
                group.add(app);
            }
            // The TreeMap sorts "#" before the letters, because '#' comes before 'A'. Copying the
            // letter sections first and "#" last into a LinkedHashMap moves it to the end.
            LinkedHashMap ordered = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) sections.entrySet()) {
                if (!"#".equals(entry.getKey())) {
                    ordered.put((String) entry.getKey(), (List) entry.getValue());
                }
            }
            if (sections.containsKey("#")) {
                ordered.put("#", (List) sections.get("#"));
            }
            for (Map.Entry entry : (Set<Map.Entry>) ordered.entrySet()) {
                DrawerModel header = new DrawerModel();
                header.type = 1;
                header.letter = (String) entry.getKey();
                header.count = ((List) entry.getValue()).size();
                models.add(header);
                for (AppInfo app : (List<AppInfo>) entry.getValue()) {
                    DrawerModel row = new DrawerModel();
                    row.type = 2;
                    row.app = app;
                    models.add(row);
                }
            }
            DrawerAdapter adapter = drawerAdapter;
            ArrayList items = adapter.items;
            items.clear();
            items.addAll(models);
            adapter.notifyChanged();
            // Row positions have changed, so the sticky header cache is cleared.
            StickyHeaderDecoration decoration = drawerSelection;
            if (decoration != null) {
                decoration.header = null;
                decoration.headerPosition = -1;
                decoration.lastWidth = -1;
                decoration.lastPaddingLeft = -1;
            }
        }
    }

    /**
     * Updates the badges on the four dock slots. A folder gets the sum of the badge counts of its
     * app children whose packages are not badge-hidden, and an app gets its own package's count;
     * other slots are cleared through b_2.w. A serial of 0 means the current user; otherwise the
     * serial is resolved to a UserHandle. Counts are keyed by that handle's hashCode, or by 0 when
     * no handle was found.
     */
    public final void updateDockBadges() {
        FrameLayout[] slots = dockSlotViews;
        if (slots != null && dockItems != null) {
            for (int i = 0; i < slots.length && i < 4; i++) {
                FrameLayout slot = slots[i];
                ImageView[] icons = dockIcons;
                if (i < icons.length) {
                    ImageView icon = icons[i];
                }
                if (slot != null) {
                    HomeGridItem item = com.bumptech.glide.d.q(i, dockItems);
                    String packageName;
                    if (item != null) {
                        packageName = item.packageName;
                    } else {
                        packageName = null;
                    }
                    if (item != null && item.type == ItemType.FOLDER) {
                        ArrayList children = (ArrayList) item.getFolderItems();
                        int total = 0;
                        for (int j = 0; j < children.size(); j++) {
                            HomeGridItem child = (HomeGridItem) children.get(j);
                            if (child.type != ItemType.APP) {
                                continue;
                            }
                            String childPackage = child.packageName;
                            if (childPackage != null && !childPackage.isEmpty() && !SystemUtils.isBadgeHidden(this, childPackage)) {
                                long serial = child.userSerial;
                                UserHandle user;
                                if (serial != 0L) {
                                    user = app.agenda.LauncherUtils.getUserForSerial(this, serial);
                                } else {
                                    user = android.os.Process.myUserHandle();
                                }
                                total += BadgeStore.instance.getBadgeCount(childPackage, user != null ? user.hashCode() : 0);
                            }
                        }
                        android.support.v4.media.session.b_2.c(total, slot);
                    } else if (item != null && item.type == ItemType.APP && packageName != null && !packageName.isEmpty()) {
                        long serial = item.userSerial;
                        UserHandle user;
                        if (serial != 0L) {
                            user = app.agenda.LauncherUtils.getUserForSerial(this, serial);
                        } else {
                            user = android.os.Process.myUserHandle();
                        }
                        android.support.v4.media.session.b_2.b(slot, packageName, user != null ? user.hashCode() : 0);
                    } else {
                        android.support.v4.media.session.b_2.w(slot);
                    }
                }
            }
        }
    }

    /**
     * Queues task 19, the same task onCreate queues first, on the database thread and redraws the
     * dock right away without waiting for it.
     */
    public final void reloadApps() {
        dbExecutor.execute(new MainActivityTask(this, 19));
        refreshDock();
    }

    /**
     * Places the item in the first free cell that findFreeCell reports, as a 1x1 cell. A full
     * folder shows a toast and returns false, and a missing free cell returns false without a
     * toast. The item is not taken from where it came from and nothing is saved; onDrop does both.
     */
    public final boolean addToFolder(HomeGridItem folder, HomeGridItem item) {
        if (folder.isFolderFull()) {
            Toast.makeText(this, getString(2131953078), 0).show();
            return false;
        }
        int[] cell = folder.findFreeCell();
        if (cell == null) {
            return false;
        }
        item.cellX = cell[0];
        item.cellY = cell[1];
        item.cellSpanX = 1;
        item.cellSpanY = 1;
        ((ArrayList) folder.getFolderItems()).add(item);
        return true;
    }

    /**
     * Removes dock entries whose packages the vault hides, releasing shortcut icons along the way.
     * Folder children are filtered through ItemFilter(vault, 4), and top-level items are checked
     * by package. Unlike pruneDockItems, it does not load a null dock and does not save; it
     * returns whether anything changed so onResume can save.
     */
    public final boolean removeHiddenDockItems() {
        boolean changed = false;
        if (dockItems == null) {
            return false;
        }
        VaultManager vault = VaultManager.getInstance(this);
        Iterator iterator = dockItems.iterator();
        while (iterator.hasNext()) {
            HomeGridItem item = (HomeGridItem) iterator.next();
            if (item.type == ItemType.FOLDER) {
                List children = item.getFolderItems();
                ItemFilter filter = new ItemFilter(vault, 4);
                changed |= ((ArrayList) children).removeIf(filter);
                continue;
            }
            String packageName = item.packageName;
            if (packageName != null && !packageName.isEmpty() && vault.isHidden(packageName)) {
                releaseDockItem(item);
                iterator.remove();
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Adds the app to the grid page in view. If the current page is not a home grid page, the
     * pager jumps without animation to the grid page index, or to page 3 when that index is
     * negative, and the same pin is retried after 250 ms; each retry repeats this check. A toast
     * reports whether addApp succeeded.
     */
    public final void pinAppToHome(AppInfo app) {
        HomeFragment page = currentGridPage();
        if (page == null) {
            if (pager != null) {
                int index = AnimHolder.getInstance(this).gridPageIndex();
                int target = index < 0 ? 3 : index;
                pager.setCurrentItem(target, false);
            }
            AppActionRunnable retry = new AppActionRunnable(this, app, 5);
            mainHandler.postDelayed(retry, 250L);
            return;
        }
        if (page.addApp(app.userSerial, app.packageName, app.activityName)) {
            Toast.makeText(this, getString(2131952370), 0).show();
            return;
        }
        Toast.makeText(this, getString(2131952376), 1).show();
    }

    /**
     * Detaches the trial hint card from its parent and forgets it. Calling this with no card does
     * nothing.
     */
    public final void removeHintCard() {
        View card = hintCard;
        if (card == null) {
            return;
        }
        ViewParent parent = card.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(hintCard);
        }
        hintCard = null;
    }

    /**
     * d.j picks the slot for the new item, and a negative result means there is no room, so only a
     * toast is shown. Otherwise the app is placed, saved and drawn, and a confirmation toast
     * follows.
     */
    public final void pinAppToDock(AppInfo app) {
        if (dockItems == null) {
            dockItems = com.bumptech.glide.d.r(this);
        }
        int slot = com.bumptech.glide.d.j(dockItems);
        if (slot < 0) {
            Toast.makeText(this, getString(2131952373), 0).show();
            return;
        }
        placeDockItem(slot, new HomeGridItem(ItemType.APP, app.packageName, null, app.userSerial, slot, 0));
        saveDock();
        refreshDock();
        applyDockStyle(ThemeManager.getInstance(this));
        Toast.makeText(this, getString(2131952369), 0).show();
    }

    /**
     * Replaces the drawer with one category's apps. The category is found by name, ignoring case.
     * Each entry contributes both its key and its package name to the accepted set, and matching
     * apps become plain rows in allApps order, with no letter headers. The recents row is added
     * whenever there are recents, without the preference check refreshDrawerList makes. An unknown
     * category leaves only the recents and category rows, and the letter strip is hidden because
     * there are no sections.
     */
    public final void filterDrawerByCategory(String category) {
        if (drawerAdapter != null) {
            ArrayList categories = categoryApps;
            CategoryInfo match = null;
            for (int i = 0; i < categories.size(); i++) {
                CategoryInfo candidate = (CategoryInfo) categories.get(i);
                if (candidate != null && category.equalsIgnoreCase(candidate.name)) {
                    match = candidate;
                    break;
                }
            }
            HashSet packages = new HashSet<>();
            if (match != null) {
                List entries = match.apps;
                if (entries != null) {
                    for (int i = 0; i < entries.size(); i++) {
                        AppEntry entry = (AppEntry) entries.get(i);
                        if (entry == null) {
                            continue;
                        }
                        packages.add(entry.getKey());
                        packages.add(entry.packageName);
                    }
                }
            }
            ArrayList models = new ArrayList<>();
            ArrayList recents = ViewSizeHelper.getInstance(this).getRecentUsage();
            ArrayList recentApps = new ArrayList<>(8);
            ArrayList apps = allApps;
            for (int i = 0; i < recents.size(); i++) {
                RecentUsageItem recent = (RecentUsageItem) recents.get(i);
                if (recentApps.size() >= 8) {
                    break;
                }
                for (int j = 0; j < apps.size(); j++) {
                    AppInfo app = (AppInfo) apps.get(j);
                    if (app.packageName.equals(recent.packageName) && app.userSerial == recent.userSerial) {
                        recentApps.add(app);
                        break;
                    }
                }
            }
            if (!recentApps.isEmpty()) {
                DrawerModel model = new DrawerModel();
                model.type = 0;
                model.recentApps = recentApps;
                models.add(model);
            }
            if (!categoryApps.isEmpty()) {
                DrawerModel model = new DrawerModel();
                model.type = 3;
                model.categories = categoryApps;
                model.selectedCategory = category;
                models.add(model);
            }
            for (int i = 0; i < apps.size(); i++) {
                AppInfo app = (AppInfo) apps.get(i);
                if (packages.contains(app.packageName)) {
                    DrawerModel model = new DrawerModel();
                    model.type = 2;
                    model.app = app;
                    models.add(model);
                }
            }
            DrawerAdapter adapter = drawerAdapter;
            ArrayList items = adapter.items;
            items.clear();
            items.addAll(models);
            adapter.notifyChanged();
            StickyHeaderDecoration decoration = drawerSelection;
            if (decoration != null) {
                decoration.header = null;
                decoration.headerPosition = -1;
                decoration.lastWidth = -1;
                decoration.lastPaddingLeft = -1;
            }
            View strip = alphabetStrip;
            if (strip != null) {
                strip.setVisibility(8);
            }
        }
    }

    /**
     * Saves the app into the first empty hub cell, using that cell's index, and sends
     * HUB_CELLS_CHANGED through BroadcastHelper with a toast. When no cell is empty, only a
     * failure toast is shown.
     */
    public final void pinAppToHub(AppInfo app) {
        HubAppsRepository repository = new HubAppsRepository(this);
        ArrayList cells = repository.loadSlots();
        for (int i = 0; i < cells.size(); i++) {
            if (((LauncherItem) cells.get(i)).isEmpty()) {
                repository.saveSlot(new LauncherItem(i, app.packageName, app.activityName, app.label, app.user, app.userSerial, app.hasUserSuffix));
                BroadcastHelper.get(this).send(new Intent("zennotec.launcher.opus.action.HUB_CELLS_CHANGED"));
                Toast.makeText(this, getString(2131952371), 0).show();
                return;
            }
        }
        Toast.makeText(this, getString(2131952377), 0).show();
    }

    /**
     * Puts the runnable behind the vault instead of running it. Without a vault PIN, a
     * SetPinDialogFragment in mode 0 gets the runnable wrapped as its listener; with a PIN, a
     * BiometricPinSheet carries it. Both are shown under the vault_auth tag.
     */
    public final void requireVaultAuth(Runnable runnable) {
        if (!VaultManager.getInstance(this).hasPin()) {
            SetPinDialogFragment dialog = SetPinDialogFragment.newInstance(0);
            dialog.listener = new app.tasks.RunnableCallback(runnable);
            dialog.s0(getSupportFragmentManager(), "vault_auth");
            return;
        }
        BiometricPinSheet sheet = new BiometricPinSheet();
        sheet.listener = new app.launcher.ui2.RunnableWrapper(runnable, 0);
        sheet.s0(getSupportFragmentManager(), "vault_auth");
    }

    /**
     * Classic themes get a blurred backdrop with a 26 dp radius. Other themes get a
     * GradientStrokeDrawable with accent and highlight at alpha 128, a 1.5 dp stroke, a 14 dp
     * corner radius and the panel colour at alpha 235 as fill. That fill is computed before the
     * branch but used only there. Without a dock row, nothing changes.
     */
    public final void applyDockStyle(ThemeManager theme) {
        float density = getResources().getDisplayMetrics().density;
        if (dockRow != null) {
            int fill = ColorTools.withAlpha(theme.panelColor(), 235);
            if (theme.isClassic()) {
                dockRow.setBackground(new BlurDrawable(dockRow, density * 26.0F));
                return;
            }
            dockRow.setBackground(new GradientStrokeDrawable(ColorTools.withAlpha(theme.accentColor(), 128),
                    ColorTools.withAlpha(theme.highlightColor(), 128), density * 1.5F, density * 14.0F, fill, 0));
        }
    }

    /**
     * Derives scrim, dock row, page indicator and dock visibility from pageFraction and
     * sheetProgress. Both parts use e = 3f² − 2f³ of the clamped page fraction: f = 0.25 gives
     * 0.15625 and f = 0.5 gives 0.5. The scrim takes e as its alpha and is gone at e ≤ 0.002, and
     * the dock part runs only once dockRevealed is set.
     */
    public final void updateLayerAlphas() {
        View scrim = this.drawerScrim;
        float rowAlpha = 1.0F;
        if (scrim != null) {
            float fraction = this.pageFraction;
            if (fraction < 0.0F) {
                fraction = 0.0F;
            } else if (fraction > 1.0F) {
                fraction = 1.0F;
            }
            // Smoothstep easing of the page transition
            float eased = (3.0F - fraction * 2.0F) * (fraction * fraction);
            scrim.setAlpha(eased);
            int visibility;
            if (eased <= 0.002F) {
                visibility = 8;
            } else {
                visibility = 0;
            }
            if (this.drawerScrim.getVisibility() != visibility) {
                this.drawerScrim.setVisibility(visibility);
            }
        }
        // A sheet at rest overrides sheetProgress with exactly 0 or 1, so the dock matches a
        // settled sheet even if the last progress value stopped short of it.
        if (dockRow != null && dockRevealed) {
            if (isSheetCollapsed()) {
                sheetProgress = 0.0F;
            } else if (isSheetExpanded()) {
                sheetProgress = 1.0F;
            }
            int homeIndex = AnimHolder.getInstance(this).homePageIndex();
            ViewPager2 viewPager = this.pager;
            // On the home page, with the pager idle and the sheet closed, pageFraction is forced
            // to 0. This keeps a stale fraction from leaving the dock faded on the home page.
            if (viewPager != null && viewPager.getCurrentItem() == homeIndex && this.pager.getScrollState() == 0 && sheetProgress == 0.0F) {
                this.pageFraction = 0.0F;
            }
            float fraction = this.pageFraction;
            if (fraction < 0.0F) {
                fraction = 0.0F;
            } else if (fraction > 1.0F) {
                fraction = 1.0F;
            }
            float eased = (3.0F - fraction * 2.0F) * (fraction * fraction);
            float pageAlpha = 1.0F - eased;
            // The row's alpha multiplies the sheet's and the page's shares. For example, with
            // sheetProgress 0.5 and f = 0.25, pageAlpha = 1 − 0.15625 = 0.84375 and the row alpha
            // is 0.5 × 0.84375 = 0.421875.
            float combined = (1.0F - sheetProgress) * pageAlpha;
            if (combined < 0.0F) {
                rowAlpha = 0.0F;
            } else if (!(combined > 1.0F)) {
                rowAlpha = combined;
            }
            dockRow.setAlpha(rowAlpha);
            View backdrop = this.dockBackdrop;
            float height;
            if (backdrop != null) {
                height = backdrop.getHeight();
            } else {
                height = 0.0F;
            }
            // The row slides down by 0.6 × e times the dock backdrop's height, or 87 dp before the
            // backdrop has a height. The row becomes invisible at e ≥ 0.998 and the page indicator
            // at e ≥ 0.88.
            float travel = height <= 0.0F ? getResources().getDisplayMetrics().density * 87.0F : height;
            dockRow.setTranslationY(travel * 0.6F * eased);
            int rowVisibility;
            if (eased >= 0.998F) {
                rowVisibility = 4;
            } else {
                rowVisibility = 0;
            }
            if (dockRow.getVisibility() != rowVisibility) {
                dockRow.setVisibility(rowVisibility);
            }
            View indicator = this.pageIndicator;
            if (indicator != null) {
                indicator.setAlpha(pageAlpha);
                int indicatorVisibility;
                if (eased >= 0.88F) {
                    indicatorVisibility = 4;
                } else {
                    indicatorVisibility = 0;
                }
                if (this.pageIndicator.getVisibility() != indicatorVisibility) {
                    this.pageIndicator.setVisibility(indicatorVisibility);
                }
            }
            // dockHidden and its side effects change only when e crosses 0.998. That way sheet
            // draggability and backdrop and panel visibility are not reset on every frame.
            boolean hidden = eased >= 0.998F;
            if (hidden != this.dockHidden) {
                this.dockHidden = hidden;
                BottomSheetBehavior behavior = sheetBehavior;
                if (behavior != null) {
                    behavior.setDraggable(!hidden);
                }
                View backdropView = this.dockBackdrop;
                if (backdropView != null) {
                    backdropView.setVisibility(hidden ? 4 : 0);
                }
                View panel = this.dockPanel;
                if (panel != null) {
                    panel.setVisibility(hidden ? 4 : 0);
                }
            }
        }
    }

    /**
     * Writes the dock under the "dock" page name through HomeGridPersistence, converting the list
     * with d.f. A null dock is not written.
     */
    public final void saveDock() {
        ArrayList items = dockItems;
        if (items != null) {
            HomeGridPersistence.savePage(this, "dock", com.bumptech.glide.d.f(items));
        }
    }

    /**
     * Applies the drawer layout preferences. Style 0 is list mode with one span; any other style
     * uses drawer_grid_columns clamped to 3..5, so a saved 2 becomes 3 and a saved 7 becomes 5.
     * The span count and a new SectionSpanLookup are set only on a GridLayoutManager. isMinimal
     * follows list mode, and the adapter is notified afterwards, twice when the mode changed.
     */
    public final void updateDrawerLayout() {
        if (drawerList != null && drawerAdapter != null) {
            boolean listMode = false;
            SharedPreferences prefs = getSharedPreferences("opus_prefs", 0);
            int spanCount = 1;
            int style = prefs.getInt("drawer_layout_style", 1);
            int columns = 3;
            int savedColumns = prefs.getInt("drawer_grid_columns", 3);
            if (savedColumns >= 3) {
                columns = savedColumns;
            }
            if (columns > 5) {
                columns = 5;
            }
            if (style == 0) {
                listMode = true;
            }
            if (!listMode) {
                spanCount = columns;
            }
            RecyclerView.LayoutManager layoutManager = drawerList.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) layoutManager;
                manager.setSpanCount(spanCount);
                manager.setSpanSizeLookup(new SectionSpanLookup(drawerAdapter, spanCount));
            }
            DrawerAdapter adapter = drawerAdapter;
            if (adapter.isMinimal != listMode) {
                adapter.isMinimal = listMode;
                adapter.notifyChanged();
            }
            drawerAdapter.notifyChanged();
        }
    }

    /**
     * Puts the item into the slot, first removing and releasing whatever was there. Slots outside
     * 0..3, and types for which d.d is false, are ignored without notice. The item becomes a 1x1
     * cell on row 0, and nothing is saved.
     */
    public final void placeDockItem(int slot, HomeGridItem item) {
        if (dockItems == null) {
            dockItems = com.bumptech.glide.d.r(this);
        }
        if (slot >= 0 && slot < 4 && com.bumptech.glide.d.d(item.type)) {
            removeDockItem(slot);
            item.cellX = slot;
            item.cellY = 0;
            item.cellSpanX = 1;
            item.cellSpanY = 1;
            dockItems.add(item);
        }
    }

    /**
     * Paints the search box for a focus progress from 0 (unfocused) to 1 (focused), interpolating
     * colours with ArgbEvaluator. Classic themes blend the surface with opaque black at 0.05 on
     * light themes, or with white at 0.1 otherwise, and fade its alpha from 228 to 248. Other
     * themes move the stroke from the inactive colour to the accent and the hint from text at 0.6
     * to accent at 0.7. Elevation grows to 4 dp at full focus.
     */
    public final void updateSearchBox(float progress) {
        if (searchBox == null) {
            return;
        }
        ThemeManager theme = ThemeManager.getInstance(this);
        float density = getResources().getDisplayMetrics().density;
        int accent = theme.accentColor();
        ArgbEvaluator evaluator = new ArgbEvaluator();
        searchBox.setHint(theme.isClassic() ? 2131951882 : 2131952361);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(0);
        drawable.setCornerRadius(22.0F * density);
        boolean classic = theme.isClassic();
        float tintFraction = 0.1F;
        if (classic) {
            int surface = theme.surface(255);
            int tintBase = theme.isLight() ? -16777216 : -1;
            int tinted = ColorTools.blend(surface, theme.isLight() ? 0.05F : tintFraction, tintBase);
            drawable.setColor(((Integer) evaluator.evaluate(progress, Integer.valueOf(ColorTools.withAlpha(tinted, 228)),
                    Integer.valueOf(ColorTools.withAlpha(tinted, 248)))).intValue());
            searchBox.setBackground(drawable);
            searchBox.setHintTextColor(theme.secondaryTextColor());
        } else {
            int strokeColor = (Integer) evaluator.evaluate(progress, theme.inactiveColor(), accent);
            int background = theme.backgroundColor();
            int overlay = withAlpha(accent, 0.1F);
            // withAlpha(accent, 0.1) gives alpha 26, so the overlay weight is 26/255 ≈ 0.102 and
            // each channel is background × 0.898 + accent × 0.102. A white background under a pure
            // blue accent yields blue 255 and red and green about 229.
            float overlayFraction = (overlay >>> 24) / 255.0F;
            float baseFraction = 1.0F - overlayFraction;
            // Focused fill: the translucent accent composited over the opaque background
            drawable.setColor(((Integer) evaluator.evaluate(progress, Integer.valueOf(theme.backgroundColor()),
                    Integer.valueOf((int) ((background >> 8 & 0xff) * baseFraction + (overlay >> 8 & 0xff) * overlayFraction) << 8
                    | ((int) ((background >> 16 & 0xff) * baseFraction + (overlay >> 16 & 0xff) * overlayFraction) << 16 | 0xff000000)
                    | (int) ((0xff & background) * baseFraction + (overlay & 0xff) * overlayFraction)))).intValue());
            // The stroke is (1 + 0.5 × progress) dp, rounded to pixels. At density 2 that is 2 px
            // unfocused and 3 px focused.
            drawable.setStroke(Math.round((0.5F * progress + 1.0F) * density), strokeColor);
            searchBox.setBackground(drawable);
            int hintColor = (Integer) evaluator.evaluate(progress, withAlpha(theme.textColor(), 0.6F), withAlpha(accent, 0.7F));
            searchBox.setHintTextColor(hintColor);
        }
        searchBox.setElevation(density * 4.0F * progress);
    }

    /**
     * State 3 is expanded and state 4 collapsed, as isSheetExpanded and isSheetCollapsed test.
     * setState is called only when the state actually changes.
     */
    public final void setSheetExpanded(boolean expanded) {
        BottomSheetBehavior behavior = sheetBehavior;
        if (behavior != null) {
            int state;
            if (expanded) {
                state = 3;
            } else {
                state = 4;
            }
            if (behavior.getState() != state) {
                behavior.setState(state);
            }
        }
    }

    /**
     * Switches immersive mode and stores the choice in opus_prefs. A delayed immersiveHideRunnable
     * from enterImmersive is removed first, so it cannot run after this change. The controller
     * class is chosen by SDK level (35 and up, 30 and up, older). Immersive mode calls p(1) then
     * A(), otherwise B(1), and window bar colours are applied afterwards.
     */
    public final void setImmersive(boolean immersive) {
        this.immersiveMode = immersive;
        mainHandler.removeCallbacks(immersiveHideRunnable);
        immersiveScheduled = false;
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        ValueHolder holder = new ValueHolder(decorView);
        int sdk = Build.VERSION.SDK_INT;
        android.support.v4.media.session.b_2 controller;
        if (sdk >= 35) {
            controller = new Api35InsetsController(window, holder);
        } else if (sdk >= 30) {
            controller = new Api30InsetsController(window, holder);
        } else {
            controller = new LegacyInsetsController(window, holder);
        }
        if (immersive) {
            controller.p(1);
            controller.A();
        } else {
            controller.B(1);
        }
        ThemeManager.applyWindowBars(getWindow());
        getSharedPreferences("opus_prefs", 0).edit().putBoolean("immersive_mode", immersive).apply();
    }

    /**
     * Rebuilds the wallpaper layer inside wallpaperHost from scratch and records the key it was
     * built for. Without a user-chosen wallpaper, without a live wallpaper of this package and
     * outside classic, a theme-coloured view is covered by an animated background. With an opaque
     * setting or a live wallpaper, one colour or overlay layer is added. A transparent setting
     * without a live wallpaper adds nothing, leaving the host empty.
     */
    public final void rebuildWallpaper() {
        ViewGroup host = this.wallpaperHost;
        if (host != null) {
            host.removeAllViews();
            liveWallpaperView = null;
            int type = BackgroundSettings.getInstance(this).getBackgroundKind();
            WallpaperSettings settings = WallpaperSettings.getInstance(this);
            if (!wallpaperChecked) {
                boolean live;
                try {
                    WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
                    live = info != null && getPackageName().equals(info.getPackageName());
                } catch (Exception e) {
                    live = false;
                }
                wallpaperIsLive = live;
                wallpaperChecked = true;
            }
            boolean isLive = wallpaperIsLive;
            wallpaperKey = buildBackgroundKey();
            // transparent is true for kind 1, and for kind 3 when the video wallpaper or the
            // parallax type is active.
            boolean transparent = type == 1 || (type == 3 && (settings.isVideoWallpaper() || "parallax".equals(settings.getActiveType())));
            View view = new View(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            boolean userSet = getSharedPreferences("opus_background", 0).getBoolean("has_user_set_wallpaper", false);
            boolean classic = ThemeManager.getInstance(this).isClassic();
            // If LiveBackgroundManager returns no background, this branch adds nothing and the
            // host stays empty.
            if (!userSet && !isLive && !classic) {
                LiveBackgroundManager.getInstance(this);
                AnimatedBackgroundView animated = LiveBackgroundManager.createBackground(this, 1);
                if (animated != null) {
                    View colorView = new View(this);
                    colorView.setBackgroundColor(ThemeManager.getInstance(this).backgroundColor());
                    this.wallpaperHost.addView(colorView, params);
                    this.wallpaperHost.addView(animated, params);
                    liveWallpaperView = animated;
                    animated.start();
                    return;
                }
            } else if (!transparent || isLive) {
                if (type != 3) {
                    view.setBackgroundColor(0);
                    this.wallpaperHost.addView(view, 0, params);
                    return;
                }
                if (!settings.isVideoWallpaper()) {
                    if ("parallax".equals(settings.getActiveType())) {
                        view.setBackgroundColor(0);
                        this.wallpaperHost.addView(view, 0, params);
                        return;
                    }
                    int alpha = 255 - ThemeManager.getInstance(this).getWallpaperOverlayAlpha();
                    view.setBackgroundColor(ColorTools.withAlpha(ThemeManager.getInstance(this).backgroundColor(), alpha));
                    this.wallpaperHost.addView(view, 0, params);
                    return;
                }
                TintOverlayView overlay = new TintOverlayView(this);
                ThemeManager theme = ThemeManager.getInstance(this);
                String filter = settings.getPrefs().getString("active_wallpaper_video_filter", null);
                OverlayMode mode = OverlayMode.MULTIPLY;
                // A stored filter name that is not an OverlayMode constant makes valueOf throw
                // IllegalArgumentException. That exception is ignored, so MULTIPLY stays.
                if (filter != null) {
                    try {
                        mode = OverlayMode.valueOf(filter);
                    } catch (IllegalArgumentException e) {}
                }
                overlay.setStyle(mode, theme.accentColor(), theme.backgroundColor());
                this.wallpaperHost.addView(overlay, params);
                // A dim alpha above 0 adds a black layer with that alpha on top of the tint
                // overlay.
                int dimAlpha = settings.getPrefs().getInt("video_dim_alpha", 0);
                if (dimAlpha > 0) {
                    View dimView = new View(this);
                    dimView.setBackgroundColor(Color.argb(dimAlpha, 0, 0, 0));
                    this.wallpaperHost.addView(dimView, params);
                }
            }
        }
    }

    /**
     * Keeps page count − 1 pages alive offscreen, at least 1 and at most 10. Two pages give 1,
     * five give 4 and fifteen give 10.
     */
    public final void updatePagerLimit() {
        PagesAdapter adapter = pagesAdapter;
        if (adapter != null && pager != null) {
            int limit = Math.min(Math.max(adapter.getItemCount() - 1, 1), 10);
            pager.setOffscreenPageLimit(limit);
        }
    }

    /**
     * Replaces any open dock popup with a new one anchored on the slot view: a header, three
     * items, a divider and a fourth item, with ids 101 to 104. Choices go to a DockActionCallback
     * for the slot, and dismissal runs task 17.
     */
    public final void showDockMenu(int slot, FrameLayout anchor) {
        WallpaperHelper menu = dockMenu;
        if (menu != null) {
            menu.dismiss();
            dockMenu = null;
        }
        PopupMenuBuilder builder = new PopupMenuBuilder(this, anchor);
        builder.addHeader(getString(2131952372));
        builder.addItem(101, 2131231134, getString(2131952363));
        builder.addItem(102, 2131231151, getString(2131952365));
        builder.addItem(103, 2131231140, getString(2131952136));
        builder.addDivider();
        builder.addItem(104, 2131231150, getString(2131952379));
        builder.state = new DockActionCallback(this, slot, 2);
        (dockMenu = builder.build()).onDismiss = new MainActivityTask(this, 17);
    }

    /**
     * Applies a theme to the home screen. It rebuilds the wallpaper layer first, then clears the
     * host and root backgrounds so only that layer paints. It then colours the navigation bar,
     * drawer scrim, classic top scrim, dock panel, dock, search row and its buttons, and finally
     * redraws the page indicator for the current page.
     */
    public final void applyTheme(ThemeManager theme) {
        rebuildWallpaper();
        View host = this.wallpaperHost;
        if (host != null) {
            host.setBackgroundColor(0);
        }
        View root = coordinator;
        if (root != null) {
            root.setBackgroundColor(0);
        }
        getWindow().setNavigationBarColor(theme.isClassic() ? theme.surface(255) : theme.panelColor());
        if (this.drawerScrim != null) {
            // round(239.7) is 240, the scrim alpha. Classic themes use one surface colour top to
            // bottom; other themes put the background colour between two panel-coloured edges.
            int alpha = Math.round(239.7F);
            if (theme.isClassic()) {
                int color = theme.surface(alpha);
                View scrim = this.drawerScrim;
                int[] colors = {color, color, color};
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                scrim.setBackground(new GradientDrawable(orientation, colors));
            } else {
                int edge = ColorTools.withAlpha(theme.panelColor(), alpha);
                int[] colors = {edge, ColorTools.withAlpha(theme.backgroundColor(), alpha), edge};
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                GradientDrawable drawable = new GradientDrawable(orientation, colors);
                drawable.setGradientType(0);
                this.drawerScrim.setBackground(drawable);
            }
        }
        ViewGroup content = (ViewGroup) findViewById(2131362897);
        if (content != null) {
            View topScrim = content.findViewWithTag("classic_top_scrim");
            // The classic top scrim is added once at index 0, tagged classic_top_scrim so later
            // calls find and reuse it, and 45% of the screen height tall. Its gradient runs from
            // alpha 135 through 70 and 22 to transparent, white on light themes and black
            // otherwise. It is removed when the theme is not classic or classic_scrim_enabled is
            // false.
            if (theme.isClassic() && theme.prefs.getBoolean("classic_scrim_enabled", true)) {
                int base = -1;
                if (topScrim == null) {
                    topScrim = new View(this);
                    topScrim.setTag("classic_top_scrim");
                    int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.45F);
                    content.addView(topScrim, 0, new FrameLayout.LayoutParams(-1, height));
                }
                if (!theme.isLight()) {
                    base = -16777216;
                }
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                int[] colors = {ColorTools.withAlpha(base, 135), ColorTools.withAlpha(base, 70), ColorTools.withAlpha(base, 22), 0};
                topScrim.setBackground(new GradientDrawable(orientation, colors));
            } else if (topScrim != null) {
                content.removeView(topScrim);
            }
        }
        View sheet = this.drawerSheet;
        if (sheet != null) {
            sheet.setBackground(null);
        }
        if (this.dockPanel != null) {
            float radius = getResources().getDisplayMetrics().density * 24.0F;
            if (theme.isClassic()) {
                View panel = this.dockPanel;
                LinearLayout panelLayout = this.dockPanel;
                // GradientDrawable radii come in x/y pairs per corner, starting top-left and going
                // clockwise. These values round the two top corners by 24 dp and keep the bottom
                // corners square.
                float[] radii = {radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F};
                BlurDrawable blur = new BlurDrawable(panelLayout, radii);
                blur.lightAlpha = 168;
                blur.darkAlpha = 196;
                blur.isStatic = false;
                blur.detachFromView((View) blur.viewRef.get());
                panel.setBackground(blur);
            } else {
                GradientDrawable drawable = T_2.k(0);
                drawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F});
                drawable.setColor(theme.backgroundColor());
                this.dockPanel.setBackground(drawable);
            }
            // The list and its strip lie on the surface the drawer's rows are drawn for (their sticky header's): the
            // text colour in Sci-Fi, the panel's glass in Classic.
            ((View) drawerList.getParent()).setBackgroundColor(theme.isClassic() ? 0 : theme.getTextColor());
        }
        applyDockStyle(theme);
        TextView search = this.searchBox;
        if (search != null) {
            search.setTextColor(theme.textColor());
            updateSearchBox(searchFocusProgress);
        }
        // In Sci-Fi the hint colour (the popups' tone) is the page's tone, which lies under the search row: the text colour there.
        int tint = ColorTools.withAlpha(theme.isClassic() ? theme.hintColor() : theme.textColor(), 200);
        ImageView mic = this.micButton;
        if (mic != null) {
            mic.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        }
        ImageView clear = this.clearButton;
        if (clear != null) {
            clear.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        }
        buildPageIndicator(currentPage);
    }

    /**
     * Stops running slot animations and snaps every slot to no horizontal offset; settleDockItems
     * does the same with a 140 ms animation. Both set hoverSlot to -1, so the next onDragMove
     * recomputes the shifts.
     */
    public final void resetDockTranslations() {
        hoverSlot = -1;
        FrameLayout[] slots = dockSlotViews;
        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                View view = slots[i];
                if (view != null) {
                    view.animate().cancel();
                    view.setTranslationX(0.0F);
                }
            }
        }
    }

    /**
     * Builds a one-line, centred, clickable 12 sp label in the font manager's label typeface. It
     * is used for the hint card buttons.
     */
    public final TextView createLabel(String text, FontManager fonts) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTypeface(fonts.labelTypeface());
        view.setTextSize(12.0F);
        view.setLetterSpacing(0.08F);
        view.setGravity(17);
        view.setMaxLines(1);
        view.setClickable(true);
        view.setFocusable(true);
        return view;
    }

    /**
     * Starts the in-row dock drag for the slot. The view is lifted over 120 ms (scale 1.08, alpha
     * 0.9) with 8 dp elevation and passed to d.v. Every empty slot then shows the accent-tinted
     * placeholder: alpha 38 fill with a half-dp stroke at 102.
     */
    public final void startDockDrag(View view, int slot) {
        dockDragging = true;
        dragFromSlot = slot;
        dragToSlot = slot;
        float density = getResources().getDisplayMetrics().density;
        view.animate().scaleX(1.08F).scaleY(1.08F).alpha(0.9F).setDuration(120L).start();
        view.setElevation(density * 8.0F);
        com.bumptech.glide.d.v(view, 0);
        int accent = ThemeManager.getInstance(this).accentColor();
        float slotDensity = getResources().getDisplayMetrics().density;
        int i = 0;
        while (true) {
            FrameLayout[] slots = dockSlotViews;
            if (i >= slots.length || i >= 4) {
                return;
            }
            if (com.bumptech.glide.d.q(i, dockItems) == null) {
                View emptySlot = slots[i];
                if (emptySlot != null) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius(10.0F * slotDensity);
                    drawable.setColor(Color.argb(38, Color.red(accent), Color.green(accent), Color.blue(accent)));
                    drawable.setStroke((int) (0.5F * slotDensity),
                            Color.argb(102, Color.red(accent), Color.green(accent), Color.blue(accent)));
                    emptySlot.setBackground(drawable);
                    emptySlot.setVisibility(0);
                }
            }
            i++;
        }
    }

    /**
     * Handles one level of back on the apps page and returns whether it consumed it. Reorder mode
     * is left first. Otherwise an opened category is closed by clearing the stored name and
     * refreshing its row, or the whole list when the row is not found. It returns false when the
     * apps page is not showing or nothing is open, so repeated calls unwind one level each.
     */
    public final boolean handleAppsPageBack() {
        if (pager != null && pagesAdapter != null) {
            int index = AnimHolder.getInstance(this).appsPageIndex();
            if (index >= 0 && pager.getCurrentItem() == index) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pagesAdapter.getItemId(index));
                if (fragment instanceof AppCategoryFragment) {
                    AppCategoryFragment page = (AppCategoryFragment) fragment;
                    if (page.isAdded()) {
                        if (page.reorderActive) {
                            page.exitReorderMode();
                            return true;
                        }
                        String pending = OpusCategories.getCurrentlyOpenedCategory(page.f0());
                        if (pending != null && !pending.isEmpty()) {
                            int position = page.indexOfCategory(pending);
                            OpusCategories.setCurrentlyOpenedCategory(page.f0(), "");
                            app.launcher.ui2.MenuAdapter adapter = page.categoryAdapter;
                            if (adapter != null) {
                                if (position >= 0) {
                                    adapter.notifyItemChanged(position);
                                    return true;
                                }
                                adapter.notifyDataSetChanged();
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts a DragController drag for the item in the slot. The slot is drawn into an ARGB_8888
     * bitmap of its size as the drag image, and the slot is remembered and hidden. The drag starts
     * at the raw touch point, with the touch offset inside the slot, so the image keeps its place
     * under the finger. It returns false with no drag when there is no controller, dock or item,
     * or the view has no size yet.
     */
    public final boolean startDockItemDrag(View slotView, int slot, MotionEvent event) {
        if (dragController != null) {
            ArrayList items = dockItems;
            if (items != null) {
                HomeGridItem item = com.bumptech.glide.d.q(slot, items);
                if (item != null && slotView.getWidth() > 0 && slotView.getHeight() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(slotView.getWidth(), slotView.getHeight(), Bitmap.Config.ARGB_8888);
                    slotView.draw(new Canvas(bitmap));
                    int[] location = new int[2];
                    slotView.getLocationOnScreen(location);
                    this.dragSourceSlot = slot;
                    this.draggedView = slotView;
                    slotView.setVisibility(4);
                    dragController.startDrag(this, item, bitmap, (int) event.getRawX(), (int) event.getRawY(),
                            (int) (event.getRawX() - location[0]), (int) (event.getRawY() - location[1]));
                    return true;
                }
            }
        }
        return false;
    }

    public final void settleDockItems() {
        hoverSlot = -1;
        FrameLayout[] slots = dockSlotViews;
        if (slots != null) {
            for (int i = 0; i < slots.length; i++) {
                View view = slots[i];
                if (view != null) {
                    view.animate().translationX(0.0F).setDuration(140L).start();
                }
            }
        }
    }

    /**
     * Tries the DELETE intent first, then UNINSTALL_PACKAGE with RETURN_RESULT set to false.
     * Exceptions from either start are swallowed. If neither resolves and starts, a toast names
     * the package.
     */
    public final void uninstallApp(AppInfo app) {
        Uri uri = Uri.fromParts("package", app.packageName, null);
        Intent intent = new Intent("android.intent.action.DELETE", uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                startActivity(intent);
                return;
            } catch (Exception e) {}
        }
        try {
            Intent uninstall = new Intent("android.intent.action.UNINSTALL_PACKAGE", uri);
            uninstall.putExtra("android.intent.extra.RETURN_RESULT", false);
            if (uninstall.resolveActivity(getPackageManager()) != null) {
                startActivity(uninstall);
                return;
            }
        } catch (Exception e) {}
        Toast.makeText(this, getString(2131952383, app.packageName), 1).show();
    }

    public final FrameLayout getOverlayContainer() {
        return (FrameLayout) findViewById(2131361868);
    }

    /**
     * Releases and removes the item in the slot. An empty slot or a null dock does nothing, and
     * nothing is saved.
     */
    public final void removeDockItem(int slot) {
        ArrayList items = dockItems;
        if (items != null) {
            HomeGridItem item = com.bumptech.glide.d.q(slot, items);
            if (item != null) {
                releaseDockItem(item);
                dockItems.remove(item);
            }
        }
    }

    /**
     * Rebuilds the wallpaper layer only when the background key has changed, then starts the
     * animated background if one was created. Resumes with unchanged settings keep the existing
     * views.
     */
    public final void syncBackgroundIfStale() {
        if (wallpaperHost != null) {
            String key = buildBackgroundKey();
            if (!key.equals(wallpaperKey)) {
                Log.d("OpusWallpaper", "syncBackgroundIfStale: rebuilding, " + wallpaperKey + " -> " + key);
                rebuildWallpaper();
                AnimatedBackgroundView live = this.liveWallpaperView;
                if (live != null) {
                    live.start();
                }
            }
        }
    }

    /**
     * A successful drop on another target removes the dragged item from the dock list and saves;
     * removal does nothing if the item was not there, and drops on the dock itself were handled in
     * onDrop. A failed drop puts the item's cell back at dragSourceSlot. In every case the source
     * is cleared, translations reset, the hidden slot shown again on its next frame through post,
     * and the dock redrawn.
     */
    @Override
    public final void onDragEnd(DropTarget target, DragSession session, boolean success) {
        ArrayList items;
        if (success && target != this && (items = dockItems) != null) {
            items.remove(session.source);
            saveDock();
        } else if (!success) {
            int source = this.dragSourceSlot;
            if (source >= 0) {
                HomeGridItem item = session.source;
                item.cellX = source;
                item.cellY = 0;
            }
        }
        this.dragSourceSlot = -1;
        resetDockTranslations();
        View dragged = this.draggedView;
        if (dragged != null) {
            this.draggedView = null;
            dragged.post(new ShowViewTask(dragged, 16));
        }
        refreshDock();
        applyDockStyle(ThemeManager.getInstance(this));
    }

    /**
     * Joins the settings that shape the wallpaper layer into one '|'-separated string: background
     * kind name, effective background id, active wallpaper type, live flag, whether the user set a
     * wallpaper, and whether the theme is classic. Switching only between classic and another
     * theme flips the last field, so syncBackgroundIfStale rebuilds. It runs the same one-time
     * live-wallpaper query as rebuildWallpaper.
     */
    public final String buildBackgroundKey() {
        BackgroundSettings settings = BackgroundSettings.getInstance(this);
        StringBuilder builder = new StringBuilder().append(app.background.BackgroundKinds.nameOf(settings.getBackgroundKind())).append('|')
                .append(settings.getEffectiveBackgroundId()).append('|')
                .append(WallpaperSettings.getInstance(this).getActiveType()).append('|');
        if (!wallpaperChecked) {
            boolean live;
            try {
                WallpaperInfo info = WallpaperManager.getInstance(this).getWallpaperInfo();
                live = info != null && getPackageName().equals(info.getPackageName());
            } catch (Exception e) {
                live = false;
            }
            wallpaperIsLive = live;
            wallpaperChecked = true;
        }
        return builder.append(wallpaperIsLive).append('|')
                .append(getSharedPreferences("opus_background", 0).getBoolean("has_user_set_wallpaper", false))
                .append('|').append(ThemeManager.getInstance(this).isClassic()).toString();
    }

    /**
     * A pull may start only when swipe-down is not the configured action, the top panel is closed,
     * the sheet is not expanded and pullBlocked is false. The result is written to the layout's E
     * field.
     */
    public final void updateDragTopState() {
        if (dragTopLayout != null) {
            boolean enabled = !swipeDownEnabled && !topPanelOpen && !isSheetExpanded() && !pullBlocked;
            try {
                dragTopLayout.E = enabled;
            } catch (Throwable e) {}
        }
    }

    /**
     * Runs before normal dispatch. It draws the swipe trail for gestures that begin while the
     * sheet is expanded. Then, when the dock is hidden at touch-down, the whole gesture is copied
     * and given straight to the pager, bypassing the views above it, until up or cancel. Otherwise
     * dispatch continues normally.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeTrail != null && coordinator != null) {
            int action = event.getActionMasked();
            if (action == 0) {
                if (isSheetExpanded()) {
                    trailActive = true;
                    trailCancelled = false;
                    swipeTrail.beginAt(event.getRawX(), event.getRawY());
                }
            } else if (action == 2) {
                if (trailActive) {
                    swipeTrail.moveTo(event.getRawX(), event.getRawY());
                }
            } else if (action == 1 || action == 3) {
                if (trailActive) {
                    swipeTrail.end(trailCancelled);
                    trailActive = false;
                    trailCancelled = false;
                }
            }
        }
        int actionMasked = event.getActionMasked();
        if (actionMasked == 0 && (forwardToPager = dockHidden)) {
            event.getRawX();
            event.getRawY();
        }
        if (forwardToPager) {
            View pagerView = this.pager;
            if (pagerView != null) {
                int[] location = new int[2];
                pagerView.getLocationInWindow(location);
                // The copy is shifted by the pager's window position, because events at this level
                // are in window coordinates and the pager expects its own. The copy is recycled in
                // finally, even if dispatch throws.
                MotionEvent shifted = MotionEvent.obtain(event);
                shifted.offsetLocation(-location[0], -location[1]);
                boolean handled;
                try {
                    handled = this.pager.dispatchTouchEvent(shifted);
                } finally {
                    shifted.recycle();
                }
                if (actionMasked != 1 && actionMasked != 3) {
                    return handled;
                }
                forwardToPager = false;
                return handled;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reports the dock row's on-screen rectangle as the drop area, or an empty rectangle when
     * there is no dock row.
     */
    @Override
    public final void getDropBounds(Rect rect) {
        rect.setEmpty();
        View row = this.dockRow;
        if (row == null) {
            return;
        }
        int[] location = new int[2];
        row.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        rect.set(left, top, this.dockRow.getWidth() + left, this.dockRow.getHeight() + top);
    }

    /**
     * Frees what an item owns. A shortcut's stored icon is deleted by its shortcutId, and a folder
     * releases each child recursively; app items need nothing here.
     */
    public final void releaseDockItem(HomeGridItem item) {
        ItemType type = item.type;
        if (type == ItemType.SHORTCUT) {
            app.launcher2.AppUtils.deleteIcon(this, item.shortcutId);
            return;
        }
        if (type == ItemType.FOLDER) {
            ArrayList children = (ArrayList) item.getFolderItems();
            for (int i = 0; i < children.size(); i++) {
                releaseDockItem((HomeGridItem) children.get(i));
            }
        }
    }

    /**
     * Reads swipe_down_action, where 1 means enabled, and updates the drag-top state. When
     * enabled, the gesture guard's pull target becomes the page indicator and task 18 its
     * long-press action; when disabled, both are cleared. On a change an already built indicator
     * is rebuilt, because the arrow before the dots depends on this flag.
     */
    public final void updateSwipeDownMode() {
        boolean changed = false;
        boolean enabled = getSharedPreferences("opus_prefs", 0).getInt("swipe_down_action", 0) == 1;
        if (enabled != swipeDownEnabled) {
            changed = true;
        }
        swipeDownEnabled = enabled;
        updateDragTopState();
        HomeGestureGuardLayout guard = gestureGuard;
        if (guard != null) {
            LinearLayout target = enabled ? this.pageIndicator : null;
            MainActivityTask action = enabled ? new MainActivityTask(this, 18) : null;
            guard.pullTargetView = target;
            guard.longPressAction = action;
        }
        if (changed) {
            ViewGroup indicator = this.pageIndicator;
            if (indicator != null && indicator.getChildCount() > 0) {
                buildPageIndicator(currentPage);
            }
        }
    }

    /**
     * Accepts a drag only when the dock exists and d.d allows the item's type. Beyond that, one of
     * these must hold: the drag came from the dock itself, it is over a folder with room, or d.j
     * reports a free slot.
     */
    @Override
    public final boolean acceptDrag(DragSession session) {
        return dockItems != null && dockRow != null && com.bumptech.glide.d.d(session.source.type)
                && (session.listener == this || findFolderTarget(session) != null || com.bumptech.glide.d.j(dockItems) >= 0);
    }

    /**
     * Launches a package for the user with the given serial. Serial 0 passes a null user and no
     * class name. For another profile, the class name is the first launcher activity LauncherApps
     * lists, and a failed lookup leaves it null. The start and its animation are left to
     * LauncherUtils.launchApp with launchCallback.
     */
    public final void launchApp(String packageName, long userSerial, View view) {
        if (packageName == null) {
            return;
        }
        app.widget.crash.Analytics.logEvent("app_launch", "source", "home");
        String className = null;
        UserHandle user;
        if (userSerial != 0L) {
            user = app.agenda.LauncherUtils.getUserForSerial(this, userSerial);
        } else {
            user = null;
        }
        if (user != null) {
            try {
                LauncherApps launcherApps = (LauncherApps) getSystemService("launcherapps");
                if (launcherApps != null) {
                    List<LauncherActivityInfo> activities = launcherApps.getActivityList(packageName, user);
                    if (activities != null && !activities.isEmpty()) {
                        className = activities.get(0).getComponentName().getClassName();
                    }
                }
            } catch (Exception e) {}
        }
        app.launcher.util.LauncherUtils.launchApp(this, packageName, className, user, view, launchCallback);
    }

    /**
     * Follows the finger during the in-row dock drag. The lifted slot moves by rawX − downRawX,
     * and the target is the quarter of the row under the finger. For example, in a 1000 px row
     * each cell is 250 px, and a finger at local x 620 gives 2.48, so slot 2; results are clamped
     * to 0..3. The slots are re-laid out only when the target changes.
     */
    public final void dragDockItem(float rawX) {
        if (dockDragging) {
            int from = dragFromSlot;
            if (from >= 0 && dockRow != null) {
                FrameLayout[] slots = dockSlotViews;
                View dragged = slots[from];
                if (dragged != null) {
                    dragged.setTranslationX(rawX - downRawX);
                    int[] location = new int[2];
                    dockRow.getLocationOnScreen(location);
                    float localX = rawX - location[0];
                    int width = dockRow.getWidth();
                    if (width > 0) {
                        int cellWidth = width / 4;
                        float cellWidthF = cellWidth;
                        int target = Math.max(0, Math.min(3, (int) (localX / cellWidthF)));
                        if (target != dragToSlot) {
                            dragToSlot = target;
                            int accent = ThemeManager.getInstance(this).accentColor();
                            float density = getResources().getDisplayMetrics().density;
                            for (int i = 0; i < 4; i++) {
                                int source = dragFromSlot;
                                if (i == source) {
                                    continue;
                                }
                                View other = slots[i];
                                if (other == null) {
                                    continue;
                                }
                                int dest = dragToSlot;
                                float shift;
                                // Slots between source and target slide one cell towards the
                                // source: dragging from 0 to 2 shifts slots 1 and 2 left, and
                                // dragging from 3 to 1 shifts them right. Empty slots are
                                // repainted, the target stronger (fill 64, 1 dp stroke at 153)
                                // than the others (38, half-dp stroke at 102).
                                if (source < dest) {
                                    if (i > source && i <= dest) {
                                        shift = -cellWidth;
                                    } else {
                                        shift = 0.0F;
                                    }
                                } else if (source > dest && i >= dest && i < source) {
                                    shift = cellWidthF;
                                } else {
                                    shift = 0.0F;
                                }
                                T_2.u(other.animate().translationX(shift).setDuration(180L));
                                if (com.bumptech.glide.d.q(i, dockItems) == null) {
                                    GradientDrawable drawable = new GradientDrawable();
                                    drawable.setCornerRadius(10.0F * density);
                                    if (i == dragToSlot) {
                                        drawable.setColor(Color.argb(64, Color.red(accent), Color.green(accent),
                                                Color.blue(accent)));
                                        drawable.setStroke((int) (1.0F * density),
                                                Color.argb(153, Color.red(accent), Color.green(accent), Color.blue(accent)));
                                    } else {
                                        drawable.setColor(Color.argb(38, Color.red(accent), Color.green(accent),
                                                Color.blue(accent)));
                                        drawable.setStroke((int) (0.5F * density),
                                                Color.argb(102, Color.red(accent), Color.green(accent), Color.blue(accent)));
                                    }
                                    other.setBackground(drawable);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the dock folder under the pointer that can take the dragged item, or null. The item
     * must not itself be a folder, the slot must not be the drag's own source, and the folder must
     * not be full.
     */
    public final HomeGridItem findFolderTarget(DragSession session) {
        if (dockItems != null) {
            ItemType type = session.source.type;
            ItemType folderType = ItemType.FOLDER;
            if (type != folderType) {
                int slot = dockSlotAt(session.currentX);
                if (slot >= 0 && slot != dragSourceSlot) {
                    HomeGridItem item = com.bumptech.glide.d.q(slot, dockItems);
                    if (item != null && item.type == folderType && !item.isFolderFull()) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the page indicator for activePage from scratch: an arrow first when swipe-down is
     * enabled, then one view per page. The home page gets a home icon of 10 dp when active and 8
     * dp otherwise. Other pages get round dots of 8 dp active and 4 dp inactive, each with 4 dp
     * side margins. A fully transparent indicator is made opaque first.
     */
    public final void buildPageIndicator(int activePage) {
        View indicatorView = this.pageIndicator;
        if (indicatorView != null && pagesAdapter != null) {
            indicatorView.setVisibility(0);
            if (this.pageIndicator.getAlpha() == 0.0F) {
                this.pageIndicator.setAlpha(1.0F);
            }
            ThemeManager theme = ThemeManager.getInstance(this);
            this.pageIndicator.removeAllViews();
            int pageCount = pagesAdapter.getItemCount();
            float density = getResources().getDisplayMetrics().density;
            int activeSize = Math.round(density * 8.0F);
            float small = 4.0F * density;
            int inactiveSize = Math.round(small);
            int margin = Math.round(small);
            int homeIndex = AnimHolder.getInstance(this).homePageIndex();
            if (swipeDownEnabled) {
                float arrowBox = density * 10.0F;
                int arrowSize = Math.round(arrowBox);
                ImageView arrow = new ImageView(this);
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(arrowSize, arrowSize);
                params.setMargins(margin, 0, Math.round(arrowBox), 0);
                arrow.setLayoutParams(params);
                arrow.setImageResource(2131231176);
                arrow.setColorFilter(theme.backgroundColor(), PorterDuff.Mode.SRC_IN);
                arrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
                arrow.setContentDescription(getString(2131952272));
                this.pageIndicator.addView(arrow);
            }
            // In Sci-Fi the highlight and the hint colour take the page's tone; the dots take the text colour there, but
            // over the categories page, painted in its cards' surface.
            boolean onPage = !theme.isClassic() && activePage != AnimHolder.getInstance(this).appsPageIndex();
            for (int i = 0; i < pageCount; i++) {
                // Outside classic, and when not on the apps page, the active page uses the text
                // colour and others use text at alpha 153. Otherwise the highlight and inactive
                // theme colours are used.
                boolean active = i == activePage;
                int color;
                if (active) {
                    color = onPage ? theme.textColor() : theme.highlightColor();
                } else {
                    color = onPage ? ColorTools.withAlpha(theme.textColor(), 153) : theme.inactiveColor();
                }
                if (i == homeIndex) {
                    int homeSize = Math.round((active ? 10.0F : 8.0F) * density);
                    ImageView home = new ImageView(this);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(homeSize, homeSize);
                    params.setMargins(margin, 0, margin, 0);
                    home.setLayoutParams(params);
                    home.setImageResource(2131231109);
                    home.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    home.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    this.pageIndicator.addView(home);
                } else {
                    int size;
                    if (active) {
                        size = activeSize;
                    } else {
                        size = inactiveSize;
                    }
                    View dot = new View(this);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.setMargins(margin, 0, margin, 0);
                    dot.setLayoutParams(params);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(1);
                    drawable.setColor(color);
                    dot.setBackground(drawable);
                    this.pageIndicator.addView(dot);
                }
            }
        }
    }

    /**
     * RefreshListener callback; re-applies the current theme in full.
     */
    @Override
    public final void onRefresh() {
        applyTheme(ThemeManager.getInstance(this));
    }

    /**
     * Turns an upward swipe in the sheet area into opening the drawer sheet. Touch-down records
     * the position and arms the gesture. A move fires it once it has gone at least 24 dp up and
     * the upward travel is at least 1.5 times the sideways travel; a mainly sideways move disarms
     * it. A long-press drag, a dock drag, an open dock menu or a running controller drag also
     * disarm it.
     */
    public final void handleSheetTouch(View view, MotionEvent event) {
        LongPressDetector.handleTouch(view, event);
        if (!LongPressDetector.dragStarted) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
        }
        int action = event.getActionMasked();
        if (action != 0) {
            if (action != 2) {
                sheetTouchArmed = false;
                return;
            }
            if (sheetTouchArmed) {
                if (!LongPressDetector.dragStarted && !dockDragging && dockMenu == null) {
                    DragController controller = this.dragController;
                    if (controller == null || !controller.dragging) {
                        float dx = Math.abs(event.getRawX() - touchDownX);
                        float dy = touchDownY - event.getRawY();
                        // At density 2.5 the threshold is 60 px. With dx 30 and dy 70 the swipe
                        // passes, since 70 ≥ 60 and 70 ≥ 45, and the sheet expands. With dx 50 and
                        // dy 70 it fails the ratio (70 < 75) and disarms. With dy 40 it waits for
                        // more movement.
                        if (dy < getResources().getDisplayMetrics().density * 24.0F) {
                            return;
                        }
                        if (dy < dx * 1.5F) {
                            sheetTouchArmed = false;
                            return;
                        }
                        sheetTouchArmed = false;
                        expandSheet();
                        // A cancel copy is sent to the touched view, so its own click, long-press
                        // or drag handling ends once the sheet takes the gesture.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(3);
                        view.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return;
                    }
                }
                sheetTouchArmed = false;
                return;
            }
            return;
        }
        touchDownX = event.getRawX();
        touchDownY = event.getRawY();
        sheetTouchArmed = isSheetCollapsed() && !this.dockHidden;
    }

    /**
     * Re-applies a newly selected theme everywhere colours or fonts are cached. Classic themes
     * update the blur cache before applyTheme builds blurred backgrounds. Then the window bars,
     * dock, letter strip typeface, drawer header tint, drawer rows, swipe trail colour and
     * animated background settings are refreshed.
     */
    @Override
    public final void onThemeSelected(ThemeEvent event) {
        ThemeManager theme = ThemeManager.getInstance(this);
        if (theme.isClassic()) {
            BlurCache.getInstance(this).updateBlur();
        }
        applyTheme(theme);
        ThemeManager.applyWindowBars(getWindow());
        refreshDock();
        FastScrollStripView strip = alphabetStrip;
        if (strip != null) {
            strip.textPaint.setTypeface(FontManager.getInstance(strip.getContext()).indexTypeface());
            strip.invalidate();
        }
        TextView header = drawerHeader;
        if (header != null) {
            header.setTextColor(theme.isClassic() ? withAlpha(theme.textColor(), 0.1F) : withAlpha(theme.accentColor(), 0.12F));
        }
        StickyHeaderDecoration decoration = drawerSelection;
        if (decoration != null) {
            decoration.header = null;
            decoration.headerPosition = -1;
            decoration.lastWidth = -1;
            decoration.lastPaddingLeft = -1;
        }
        RecyclerAdapter adapter = drawerAdapter;
        if (adapter != null) {
            adapter.notifyChanged();
        }
        SwipeUpTrailView trail = this.swipeTrail;
        if (trail != null) {
            trail.setTrailColor(theme.accentColor());
        }
        AnimatedBackgroundView live = this.liveWallpaperView;
        if (live != null) {
            live.refreshSettings();
        }
    }

    /**
     * Picks the slot a drop would land in. A drag from the dock uses the slot under the pointer,
     * or the source slot when the pointer is outside the dock. An outside drag uses a free slot
     * under the pointer directly, and otherwise the nearest free slot. Returns -1 when nothing is
     * free.
     */
    public final int dockSlotFor(DragSession session) {
        int slot = dockSlotAt(session.currentX);
        if (session.listener == this) {
            if (slot < 0) {
                return dragSourceSlot;
            }
        } else if (slot < 0 || com.bumptech.glide.d.q(slot, dockItems) != null) {
            // Nearest free slot to the drop position
            int best = -1;
            // With the pointer over occupied slot 2 and slots 1 and 3 free, both are 1 away and
            // the strict comparison keeps 1. Outside the dock the distance is the index itself, so
            // the lowest free slot wins.
            int bestDistance = Integer.MAX_VALUE;
            for (int i = 0; i < 4; i++) {
                if (com.bumptech.glide.d.q(i, dockItems) == null) {
                    int distance;
                    if (slot >= 0) {
                        distance = Math.abs(i - slot);
                    } else {
                        distance = i;
                    }
                    if (distance < bestDistance) {
                        best = i;
                        bestDistance = distance;
                    }
                }
            }
            return best;
        }
        return slot;
    }

    /**
     * Replaces the edited folder's name and children with those of the item. Converted children
     * are laid out four per row by their running count, so cells that convert to null leave no
     * gaps. For example, cells a, null, b, c, d, e become a(0,0), b(1,0), c(2,0), d(3,0), e(0,1).
     * The dock is then saved and redrawn.
     */
    public final void loadFolderCells(LauncherItem item) {
        HomeGridItem folder = this.editingFolder;
        if (folder == null) {
            return;
        }
        folder.folderName = item.folderName;
        ((ArrayList) folder.getFolderItems()).clear();
        ArrayList cells = (ArrayList) item.getFolderItems();
        int index = 0;
        for (int i = 0; i < cells.size(); i++) {
            HomeGridItem child = app.gesture.Resolver.toGridItem((LauncherItem) cells.get(i), index % 4, index / 4);
            if (child == null) {
                continue;
            }
            ((ArrayList) this.editingFolder.getFolderItems()).add(child);
            index++;
        }
        saveDock();
        refreshDock();
        applyDockStyle(ThemeManager.getInstance(this));
    }

    @Override
    public final int getPriority() {
        return 10;
    }

    /**
     * Returns the slot whose on-screen horizontal span contains x. Both edges count, so a shared
     * edge pixel goes to the lower slot. Vertical position is not checked, and -1 means x is
     * outside every slot.
     */
    public final int dockSlotAt(int x) {
        FrameLayout[] slots = dockSlotViews;
        if (slots == null) {
            return -1;
        }
        for (int i = 0; i < slots.length; i++) {
            View view = slots[i];
            if (view != null) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int left = location[0];
                if (x >= left && x <= view.getWidth() + left) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Completes a drop on the dock. A folder under the pointer gets the item first, and if
     * addToFolder fails the drop fails without trying a slot. Otherwise dockSlotFor picks a slot:
     * a drag from the dock moves its item there with shifting, while an outside item is placed
     * there. Successful drops save, redraw and return true.
     */
    @Override
    public final boolean onDrop(DragSession session) {
        if (dockItems != null) {
            resetDockTranslations();
            HomeGridItem folder = findFolderTarget(session);
            if (folder != null) {
                if (addToFolder(folder, session.source)) {
                    // The item now lives in the folder, so a drag that started in the dock also
                    // removes it from the top-level list.
                    if (session.listener == this) {
                        dockItems.remove(session.source);
                    }
                    saveDock();
                    refreshDock();
                    applyDockStyle(ThemeManager.getInstance(this));
                    return true;
                }
            } else {
                int slot = dockSlotFor(session);
                if (slot >= 0) {
                    if (session.listener == this) {
                        int source = this.dragSourceSlot;
                        if (source >= 0 && source != slot) {
                            moveDockItem(source, slot);
                            saveDock();
                        }
                        this.dragSourceSlot = -1;
                    } else {
                        placeDockItem(slot, session.source);
                        saveDock();
                    }
                    refreshDock();
                    applyDockStyle(ThemeManager.getInstance(this));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Commits the in-row dock drag. If the target differs from the source, the item is moved and
     * the dock saved. Every slot's lift and slide are then undone at once, the dock redrawn and
     * both slots reset to -1. Does nothing when no such drag is running.
     */
    public final void endDockDrag() {
        if (!dockDragging) {
            return;
        }
        dockDragging = false;
        int from = dragFromSlot;
        int to = dragToSlot;
        if (from != to && from >= 0 && to >= 0) {
            moveDockItem(from, to);
            saveDock();
        }
        for (int i = 0; i < 4; i++) {
            View view = dockSlotViews[i];
            if (view != null) {
                view.animate().cancel();
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                view.setAlpha(1.0F);
                view.setTranslationX(0.0F);
                view.setElevation(0.0F);
            }
        }
        refreshDock();
        dragFromSlot = -1;
        dragToSlot = -1;
    }

    /**
     * Returns the dock layers to rest. It marks the dock revealed and continues only when the
     * sheet is collapsed, dragging or settling. It then zeroes sheet progress, sets the page
     * fraction to 1 on the scrim page and 0 elsewhere, and shows the sheet container. Unless a
     * dock overlay is attached, it snaps the backdrop, row and row children to full opacity with
     * no offset.
     */
    public final void revealHome() {
        if (sheetBehavior != null) {
            dockRevealed = true;
            if (!isSheetCollapsed()) {
                BottomSheetBehavior behavior = sheetBehavior;
                if (behavior == null) {
                    return;
                }
                int state = behavior.getState();
                // States 1 and 2 are the dragging and settling states; any other state besides
                // collapsed stops here after only dockRevealed was set.
                if (state != 1 && state != 2) {
                    return;
                }
            }
            sheetProgress = 0.0F;
            if (pager != null) {
                int index = AnimHolder.getInstance(this).scrimPageIndex();
                if (index >= 0 && pager.getCurrentItem() == index) {
                    pageFraction = 1.0F;
                } else {
                    pageFraction = 0.0F;
                }
            } else {
                pageFraction = 0.0F;
            }
            dockHidden = false;
            View sheet = this.drawerSheet;
            if (sheet != null) {
                sheet.setVisibility(0);
            }
            boolean overlayShown = isDockOverlayShown();
            View backdrop = this.dockBackdrop;
            if (backdrop != null && !overlayShown) {
                backdrop.animate().cancel();
                this.dockBackdrop.setVisibility(0);
                this.dockBackdrop.setAlpha(1.0F);
                this.dockBackdrop.setTranslationY(0.0F);
                this.dockBackdrop.setTranslationX(0.0F);
            }
            View row = this.dockRow;
            if (row != null && !overlayShown) {
                row.animate().cancel();
                this.dockRow.setVisibility(0);
                this.dockRow.setAlpha(1.0F);
                this.dockRow.setTranslationY(0.0F);
                this.dockRow.setTranslationX(0.0F);
                for (int i = 0; i < this.dockRow.getChildCount(); i++) {
                    View child = this.dockRow.getChildAt(i);
                    if (child != null) {
                        child.animate().cancel();
                        child.setAlpha(1.0F);
                        child.setVisibility(0);
                        child.setTranslationY(0.0F);
                        child.setTranslationX(0.0F);
                    }
                }
            }
            BottomSheetBehavior behavior = sheetBehavior;
            if (behavior != null) {
                behavior.setDraggable(true);
                // The keyboard is hidden twice: once through the window insets controller, and
                // once through hideKeyboard, which also clears focus and hides an in-app keyboard
                // sheet.
                View decorView = getWindow().getDecorView();
                androidx.core.view.WindowCompat.getInsetsController(getWindow(), decorView).hide(androidx.core.view.WindowInsetsCompat.Type.ime());
                hideKeyboard();
            }
            // The panel goes back to transparent and invisible, and updateLayerAlphas recomputes
            // the row and indicator from the reset fractions.
            View panel = this.dockPanel;
            if (panel != null) {
                panel.setAlpha(0.0F);
                this.dockPanel.setVisibility(4);
            }
            updateLayerAlphas();
        }
    }

    /**
     * Cancels any running pager animation and restores full opacity and scale. The pager is made
     * visible again only while the sheet is not expanded.
     */
    public final void resetPager() {
        View pagerView = this.pager;
        if (pagerView != null) {
            pagerView.animate().cancel();
            this.pager.setAlpha(1.0F);
            this.pager.setScaleX(1.0F);
            this.pager.setScaleY(1.0F);
            if (!isSheetExpanded() && this.pager.getVisibility() != 0) {
                this.pager.setVisibility(0);
            }
        }
    }

    /**
     * Filters the drawer by the typed text. A non-blank query scores each app against the
     * lower-cased text and drops apps scoring 0. It sorts the rest with ScoreComparator(5), keeps
     * the first 30 as plain rows, hides the letter strip and scrolls to the top.
     */
    public final void searchApps(String text) {
        if (drawerAdapter != null) {
            String trimmed = text.trim();
            // Clearing the query returns to the selected category if there is one. Otherwise it
            // rebuilds the full sectioned list and shows the index strip again if it is enabled.
            if (trimmed.isEmpty()) {
                String category = searchCategory;
                if (category != null) {
                    filterDrawerByCategory(category);
                    return;
                }
                refreshDrawerList();
                View strip = alphabetStrip;
                if (strip != null) {
                    strip.setVisibility(getSharedPreferences("opus_prefs", 0).getBoolean("drawer_alphabet_index", true) ? 0 : 8);
                }
            } else {
                searchCategory = null;
                ViewSizeHelper tracker = ViewSizeHelper.getInstance(this);
                String query = trimmed.toLowerCase(Locale.ROOT).trim();
                ArrayList results;
                if (query.isEmpty()) {
                    results = new ArrayList<>();
                } else {
                    long now = System.currentTimeMillis();
                    ArrayList scored = new ArrayList<>();
                    ArrayList apps = allApps;
                    for (int index = 0; index < apps.size(); index++) {
                        AppInfo app = (AppInfo) apps.get(index);
                        String label = app.label.toLowerCase(Locale.ROOT);
                        int score;
                        // Exact label 1000, prefix 500, substring 200. For the query "gm", "gmail"
                        // scores 500. "google maps" has no "gm" substring, but g at 0 and m at 7
                        // form a subsequence with span 7, which scores 100 − 7 = 93.
                        if (label.equals(query)) {
                            score = 1000;
                        } else if (label.startsWith(query)) {
                            score = 500;
                        } else if (label.contains(query)) {
                            score = 200;
                        } else {
                            // Fuzzy subsequence match; a tighter span scores higher
                            int span = -1;
                            if (!query.isEmpty()) {
                                int start = 0;
                                int first = -1;
                                int last = -1;
                                boolean matched = true;
                                // Each query character is matched at its first position after the
                                // previous match. The span is therefore this greedy span rather
                                // than the shortest possible one, and spans of 99 or more still
                                // score 1.
                                for (int k = 0; k < query.length(); k++) {
                                    last = label.indexOf(query.charAt(k), start);
                                    if (last < 0) {
                                        matched = false;
                                        break;
                                    }
                                    if (first < 0) {
                                        first = last;
                                    }
                                    start = last + 1;
                                }
                                if (matched) {
                                    span = last - first;
                                }
                            }
                            if (span < 0) {
                                score = 0;
                            } else {
                                score = Math.max(1, 100 - span);
                            }
                        }
                        if (score > 0) {
                            String packageName = app.packageName;
                            // Usage adds at most 75: the launch count capped at 50, plus 25 when
                            // the last launch was within 604800000 ms, seven days. A prefix match
                            // launched 80 times yesterday scores 500 + 50 + 25 = 575.
                            int frequencyBonus = Math.min(50, packageName != null && !packageName.isEmpty() ? tracker.getUsage(packageName, 0L).count : 0);
                            long lastLaunch;
                            if (packageName != null && !packageName.isEmpty()) {
                                lastLaunch = tracker.getUsage(packageName, 0L).time;
                            } else {
                                lastLaunch = 0L;
                            }
                            int recentBonus = lastLaunch > 0L && now - lastLaunch < 604800000L ? 25 : 0;
                            scored.add(new IndexedApp(app, score + (frequencyBonus + recentBonus)));
                        }
                    }
                    Collections.sort(scored, new ScoreComparator(5));
                    int limit = Math.min(30, scored.size());
                    results = new ArrayList<>(limit);
                    for (int i = 0; i < limit; i++) {
                        results.add(((IndexedApp) scored.get(i)).app);
                    }
                }
                ArrayList models = new ArrayList<>(results.size());
                for (int i = 0; i < results.size(); i++) {
                    DrawerModel model = new DrawerModel();
                    model.type = 2;
                    model.app = (AppInfo) results.get(i);
                    models.add(model);
                }
                DrawerAdapter adapter = drawerAdapter;
                ArrayList items = adapter.items;
                items.clear();
                items.addAll(models);
                adapter.notifyChanged();
                StickyHeaderDecoration decoration = drawerSelection;
                if (decoration != null) {
                    decoration.header = null;
                    decoration.headerPosition = -1;
                    decoration.lastWidth = -1;
                    decoration.lastPaddingLeft = -1;
                }
                View strip = alphabetStrip;
                if (strip != null) {
                    strip.setVisibility(8);
                }
                RecyclerView list = drawerList;
                if (list != null) {
                    list.scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Schedules the resume reminder, then asks for the default home role with request code 1001.
     */
    public final void requestDefaultHome() {
        ResumePromptTimer.getInstance().scheduleReminder(this);
        LauncherRoleHelper.requestDefaultLauncher(this, 1001);
    }

    /**
     * With a pager, the current page's fragment is looked up by ViewPager2's "f" + itemId tag and
     * used only if H() is true. Without a pager, the first matching HomeFragment is used.
     */
    public final HomeFragment currentGridPage() {
        if (pagesAdapter != null && pager != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pagesAdapter.getItemId(pager.getCurrentItem()));
            if (fragment instanceof HomeFragment && fragment.isAdded()) {
                return (HomeFragment) fragment;
            }
        } else {
            for (Fragment fragment : (List<Fragment>) getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HomeFragment && fragment.isAdded()) {
                    return (HomeFragment) fragment;
                }
            }
        }
        return null;
    }

    /**
     * Request 1002 with result -1 carries speech recognition results. The first candidate goes
     * into the search box with the cursor at its end and is searched, and the sheet expands if it
     * is not already expanded.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1002 && resultCode == -1 && intent != null) {
            ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
            if (results != null && !results.isEmpty()) {
                String spoken = results.get(0);
                TextView search = this.searchBox;
                if (search != null) {
                    search.setText(spoken);
                    this.searchBox.setSelection(spoken.length());
                    searchApps(spoken);
                }
                if (sheetBehavior != null && !isSheetExpanded()) {
                    sheetBehavior.setState(3);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        ThemeManager theme = ThemeManager.getInstance(this);
        super.onCreate(bundle);
        // The splash starts only for a fresh create, not a recreation, and only while the icon
        // sync status is not 2.
        if (bundle == null && !splashShown && getSharedPreferences("opus_icon_sync", 0).getInt("sync_status", 0) != 2) {
            splashShown = true;
            startActivity(new Intent(this, SplashActivity.class));
            overridePendingTransition(0, 0);
        }
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        screenFilter.addAction("android.intent.action.USER_PRESENT");
        registerReceiver(screenReceiver, screenFilter);
        // registerForActivityResult has to be called before the activity is started, which is why
        // it runs here during creation.
        androidx.fragment.app.K_2 contract = new androidx.fragment.app.K_2(6);
        activityLauncher = new androidx.activity.result.d(registerForActivityResult(contract, (androidx.activity.result.ActivityResultCallback) new ShortcutActionHandler(this, 1)));
        // Edge to edge: the decor no longer fits system windows and both bars are transparent. On
        // API 29 and later, contrast enforcement is turned off so the system draws no scrim behind
        // them.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 29) {
            getWindow().setNavigationBarContrastEnforced(false);
            getWindow().setStatusBarContrastEnforced(false);
        }
        SharedPreferences prefs = getSharedPreferences("opus_prefs", 0);
        // One-time migration that turns immersive mode on. The marker key keeps it from overriding
        // the stored choice on later launches.
        if (!prefs.contains("pref_migration_immersive_v1")) {
            prefs.edit().putBoolean("immersive_mode", true).putBoolean("pref_migration_immersive_v1", true)
                    .apply();
        }
        boolean immersive;
        if (AppSettings.get(this).isPro() && prefs.getBoolean("immersive_mode", true)) {
            immersive = true;
        } else {
            immersive = false;
        }
        this.immersiveMode = immersive;
        // setImmersive writes the computed value back to immersive_mode, so for a user without pro
        // the stored preference becomes false. It runs before setContentView.
        setImmersive(immersive);
        setContentView(2131558435);
        widgetManager = AppWidgetManager.getInstance(getApplicationContext());
        StartupHooks.run(this);
        // Connects billing when the client is not ready, with the manager as the connection
        // listener. An already connected client queries in-app products directly.
        PrimeBillingManager billing = PrimeBillingManager.getInstance(this);
        com.android.billingclient.api.BillingClient connection = (com.android.billingclient.api.BillingClient) billing.billingClient;
        if (!connection.isReady()) {
            connection.startConnection(billing);
        } else {
            billing.queryInAppProducts();
        }
        (launchAnimator = AnimSettings.getInstance(this)).loadPrefs();
        // Settings changes arrive as local broadcasts. Each receiver registered here through
        // BroadcastHelper is unregistered again in onDestroy.
        BroadcastHelper.get(this).register(immersiveReceiver, new IntentFilter("zennotec.launcher.opus.ACTION_IMMERSIVE_CHANGED"));
        BroadcastHelper.get(this).register(vaultReceiver, new IntentFilter("opus.ACTION_VAULT_HIDDEN_CHANGED"));
        BroadcastHelper.get(this).register(transitionReceiver, new IntentFilter("opus.action.PAGE_TRANSITION_CHANGED"));
        BroadcastHelper.get(this).register(drawerLayoutReceiver, new IntentFilter("opus.action.DRAWER_LAYOUT_CHANGED"));
        BroadcastHelper.get(this).register(alphabetReceiver, new IntentFilter("opus.action.DRAWER_ALPHABET_INDEX_CHANGED"));
        BroadcastHelper.get(this).register(searchReceiver, new IntentFilter("opus.action.DRAWER_APP_SEARCH_CHANGED"));
        BroadcastHelper.get(this).register(categoryReceiver, new IntentFilter("opus.action.DRAWER_CATEGORY_FILTER_CHANGED"));
        BroadcastHelper.get(this).register(shortcutsRowReceiver, new IntentFilter("opus.action.DRAWER_SHORTCUTS_ROW_CHANGED"));
        ArrayList listeners = (ArrayList) AppSettings.get(this).listeners;
        SettingsListener listener = this.settingsListener;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        BroadcastHelper.get(this).register(backgroundReceiver, new IntentFilter("opus.ACTION_BACKGROUND_CHANGED"));
        BroadcastHelper.get(this).register(launchAnimReceiver, new IntentFilter("opus.action.LAUNCH_ANIM_CHANGED"));
        BroadcastHelper.get(this).register(returnAnimReceiver, new IntentFilter("opus.action.RETURN_ANIM_CHANGED"));
        BroadcastHelper.get(this).register(pagesAnimReceiver, new IntentFilter("opus.action.OTHER_PAGES_ANIM_CHANGED"));
        LauncherUtils.registerBadgeReceiver(this, badgeReceiver);
        BroadcastHelper.get(this).register(iconColorReceiver, new IntentFilter("zennotec.launcher.opus.OPUS_ICON_COLOR_CHANGED"));
        app.launcher2.AssetChangeHelper.registerAssetReceiver(this, themeReceiver);
        // Package add and remove broadcasts carry package: URIs, so the filters need the "package"
        // data scheme to match. On API 33 and later, the registerReceiver form with a flags
        // argument is used.
        IntentFilter addedFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        addedFilter.addDataScheme("package");
        LauncherEventReceiver addedReceiver = packageAddedReceiver;
        if (sdk >= 33) {
            registerReceiver(addedReceiver, addedFilter, 4);
        } else {
            registerReceiver(addedReceiver, addedFilter);
        }
        IntentFilter removedFilter = new IntentFilter("android.intent.action.PACKAGE_REMOVED");
        removedFilter.addDataScheme("package");
        LauncherEventReceiver removedReceiver = packageRemovedReceiver;
        if (sdk >= 33) {
            registerReceiver(removedReceiver, removedFilter, 4);
        } else {
            registerReceiver(removedReceiver, removedFilter);
        }
        IntentFilter presentFilter = new IntentFilter("android.intent.action.USER_PRESENT");
        LauncherEventReceiver presentReceiver = this.userPresentReceiver;
        if (sdk >= 33) {
            registerReceiver(presentReceiver, presentFilter, 4);
        } else {
            registerReceiver(presentReceiver, presentFilter);
        }
        coordinator = (CoordinatorLayout) findViewById(2131363367);
        dragTopLayout = (OpusDragTopLayout) findViewById(2131363205);
        SwipeUpTrailView trail = (SwipeUpTrailView) findViewById(2131362270);
        swipeTrail = trail;
        if (trail != null) {
            trail.setTrailColor(theme.accentColor());
        }
        FrameLayout host = (FrameLayout) findViewById(2131362825);
        wallpaperHost = host;
        if (host != null) {
            parallaxController = new ParallaxController(host);
        }
        gestureGuard = (HomeGestureGuardLayout) findViewById(2131362530);
        drawerScrim = findViewById(2131362462);
        FrameLayout sheet = (FrameLayout) findViewById(2131363081);
        drawerSheet = sheet;
        if (sheet != null) {
            sheetBehavior = BottomSheetBehavior.from(sheet);
        }
        this.pager = (ViewPager2) findViewById(2131364284);
        // The DragController is built on the DragLayer and given the pager. This activity joins as
        // a drop target and, through a TaggedValue, as a listener. Without the layer there is no
        // controller, and startDockItemDrag returns false.
        DragLayer layer = (DragLayer) findViewById(2131362897);
        if (layer != null) {
            DragController controller = new DragController(this, layer);
            this.dragController = controller;
            controller.pager = this.pager;
            controller.addDropTarget(this);
            this.dragController.listeners.add(new TaggedValue(1, this));
        }
        this.dockRow = (LinearLayout) findViewById(2131362246);
        LinearLayout panel = (LinearLayout) findViewById(2131362267);
        this.dockPanel = panel;
        if (panel != null) {
            panel.setAlpha(0.0F);
        }
        pageIndicator = (LinearLayout) findViewById(2131363076);
        edgeMenu = (HomeEdgeMenuView) findViewById(2131362531);
        this.searchBox = (EditText) findViewById(2131362269);
        this.micButton = (ImageView) findViewById(2131361949);
        this.clearButton = (ImageView) findViewById(2131361950);
        drawerList = (RecyclerView) findViewById(2131362268);
        alphabetStrip = (FastScrollStripView) findViewById(2131364200);
        drawerHeader = (TextView) findViewById(2131363714);
        dockBackdrop = (FrameLayout) findViewById(2131362240);
        // Slot order comes from these fixed view ids, and index i means dock slot i everywhere
        // else.
        ImageView[] icons = dockIcons;
        icons[0] = (ImageView) findViewById(2131362247);
        icons[1] = (ImageView) findViewById(2131362248);
        icons[2] = (ImageView) findViewById(2131362249);
        icons[3] = (ImageView) findViewById(2131362250);
        FrameLayout[] slots = dockSlotViews;
        slots[0] = (FrameLayout) findViewById(2131362251);
        slots[1] = (FrameLayout) findViewById(2131362252);
        slots[2] = (FrameLayout) findViewById(2131362253);
        slots[3] = (FrameLayout) findViewById(2131362254);
        T.E_2.l(coordinator, new ShortcutActionHandler(this, 6));
        // The sheet callback, the dock row click and the search box listeners are attached only
        // when the layout has a sheet.
        BottomSheetBehavior behavior = sheetBehavior;
        if (behavior != null) {
            SheetCallback callback = new SheetCallback(this, 2);
            behavior.addBottomSheetCallback(callback);
            View row = this.dockRow;
            if (row != null) {
                row.setOnClickListener(new ActionClickListener(this, 1));
            }
            View search = this.searchBox;
            if (search != null) {
                search.setFocusable(true);
                this.searchBox.setFocusableInTouchMode(true);
                this.searchBox.setOnTouchListener(new KeyTouchListener(3, this));
                this.searchBox.setOnClickListener(new ActionClickListener(this, 2));
                this.searchBox.setOnFocusChangeListener(new FocusChangeDispatcher(2, this));
            }
        }
        applyTheme(theme);
        rebuildWallpaper();
        AnimHolder.getInstance(this);
        PagesAdapter adapter = pagesAdapter = new PagesAdapter(this);
        this.pager.setAdapter(adapter);
        updatePagerLimit();
        PageCountObserver observer = new PageCountObserver(2, this);
        pagesAdapter.registerAdapterDataObserver(observer);
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0. Here clipping is
        // turned on and overscroll is turned off.
        RecyclerView pagesList = (RecyclerView) this.pager.getChildAt(0);
        if (pagesList != null) {
            pagesList.setClipChildren(true);
            pagesList.setClipToPadding(true);
            pagesList.setOverScrollMode(0);
        }
        ViewGroup pagerGroup = this.pager;
        if (pagerGroup != null && edgeMenu != null) {
            View firstChild = pagerGroup.getChildAt(0);
            if (firstChild instanceof RecyclerView) {
                RecyclerView inner = (RecyclerView) firstChild;
                // The edge effect factory gets side 0 in right-to-left layouts and side 2
                // otherwise.
                int side = this.pager.getLayoutDirection() == 1 ? 0 : 2;
                inner.setEdgeEffectFactory(new ActivityEdgeEffectFactory(this, side));
            }
        }
        // One TopPullOwner is shared by the gesture guard and the drag-top layout.
        TopPullOwner pullOwner = new TopPullOwner((Object) this);
        HomeGestureGuardLayout guard = gestureGuard;
        if (guard != null) {
            guard.setTopPullOwner(pullOwner);
        }
        OpusDragTopLayout topLayout = dragTopLayout;
        if (topLayout != null) {
            topLayout.setTopPullOwner(pullOwner);
        }
        updateSwipeDownMode();
        insets.InsetsHelper.setTransitionStyle(this.pager, insets.InsetsHelper.getSavedOption(this));
        // The pager starts on the home page without animation. The page callback is registered
        // only afterwards, so it does not see this initial jump.
        int homeIndex = AnimHolder.getInstance(this).homePageIndex();
        this.pager.setCurrentItem(homeIndex, false);
        currentPage = homeIndex;
        ViewPager2 viewPager = this.pager;
        PageChangeCallback pageCallback = new PageChangeCallback(3, this);
        viewPager.registerOnPageChangeCallback(pageCallback);
        buildPageIndicator(currentPage);
        // Invalid entries are pruned before the first refreshDock, so they are not drawn.
        pruneDockItems();
        refreshDock();
        // A recreated activity shows the dock row at rest. A fresh launch starts it 80 dp lower
        // and transparent; it is shown at once when SharedState is active, and otherwise left to
        // task 13, posted on the row.
        boolean restored = bundle != null;
        View row = this.dockRow;
        if (row == null) {
            dockRevealed = true;
        } else if (restored) {
            row.setAlpha(1.0F);
            this.dockRow.setTranslationY(0.0F);
            dockRevealed = true;
        } else {
            float density = getResources().getDisplayMetrics().density;
            this.dockRow.setTranslationY(density * 80.0F);
            this.dockRow.setAlpha(0.0F);
            if (app.wallpaper.ui.SharedState.getInstance(this).active) {
                this.dockRow.setTranslationY(0.0F);
                this.dockRow.setAlpha(1.0F);
                dockRevealed = true;
            } else {
                this.dockRow.post(new MainActivityTask(this, 13));
            }
        }
        TextView search = this.searchBox;
        if (search != null) {
            search.addTextChangedListener(new SearchTextWatcher2(6, this));
        }
        View mic = this.micButton;
        if (mic != null) {
            mic.setOnClickListener(new ActionClickListener(this, 3));
        }
        View clear = this.clearButton;
        if (clear != null) {
            clear.setOnClickListener(new ActionClickListener(this, 4));
        }
        // The drawer starts as a 4-column grid with section-aware span sizes, and
        // updateDrawerLayout then applies the saved style and column count.
        drawerAdapter = new DrawerAdapter();
        if (drawerList != null) {
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            manager.setSpanSizeLookup(new SectionSpanLookup(drawerAdapter, 4));
            drawerList.setLayoutManager(manager);
            drawerList.setAdapter(drawerAdapter);
            StickyHeaderDecoration decoration = drawerSelection = new StickyHeaderDecoration(drawerAdapter);
            drawerList.addItemDecoration(decoration);
        }
        DrawerAdapter drawer = drawerAdapter;
        drawer.onAppClick = new ShortcutActionHandler(this, 2);
        drawer.onAppLongClick = new ShortcutActionHandler(this, 3);
        drawer.onCategoryClick = new ShortcutActionHandler(this, 4);
        drawer.onShortcutClick = new ShortcutActionHandler(this, 5);
        // The letter strip scrolls drawerList and reads its sections from the adapter through
        // Binding(19, drawer).
        FastScrollStripView strip = alphabetStrip;
        if (strip != null) {
            RecyclerView list = drawerList;
            Binding sectionProvider = new Binding(19, drawer);
            strip.recyclerView = list;
            strip.sectionIndexer = sectionProvider;
            strip.setOnLetterTouchListener(new DataAction(17, this));
        }
        TextView header = drawerHeader;
        if (header != null) {
            header.setTypeface(FontManager.getInstance(this).titleTypeface());
            drawerHeader.setTextColor(withAlpha(theme.accentColor(), 0.12F));
        }
        updateDrawerLayout();
        if (alphabetStrip != null) {
            boolean showIndex = getSharedPreferences("opus_prefs", 0).getBoolean("drawer_alphabet_index", true);
            alphabetStrip.setVisibility(showIndex ? 0 : 8);
        }
        // Both tasks go to the single database thread, so task 19 finishes before task 14 starts.
        Executor executor = dbExecutor;
        executor.execute(new MainActivityTask(this, 19));
        executor.execute(new MainActivityTask(this, 14));
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 2));
        // After recreation, the fragment manager restores AppSearchFragment by its tag. Reusing
        // that fragment avoids adding a second copy.
        Fragment existing = getSupportFragmentManager().findFragmentByTag("GlobalSearchFragment");
        if (existing instanceof AppSearchFragment) {
            globalSearch = (AppSearchFragment) existing;
        } else {
            globalSearch = new AppSearchFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.m(2131362471, globalSearch, "GlobalSearchFragment");
            transaction.f();
        }
        // The pull listener is installed first, and then updateDragTopState sets the layout's
        // starting enabled state.
        DragTopLayout pullLayout = dragTopLayout;
        if (pullLayout != null) {
            pullLayout.F = new PullListener(14, this);
            updateDragTopState();
        }
        // Until the icon sync status reaches 2, the sync worker is enqueued on every create.
        if (getSharedPreferences("opus_icon_sync", 0).getInt("sync_status", 0) != 2) {
            OpusIconSyncWorker.enqueue(this);
        }
    }

    /**
     * Undoes onCreate's registrations. Most unregister calls are wrapped, because unregistering a
     * receiver that is not registered throws IllegalArgumentException, and one failure should not
     * skip the rest. A KeyboardSheet is released and a running animated background stopped.
     */
    @Override
    public final void onDestroy() {
        KeyboardSheet sheet = this.keyboardHelper;
        if (sheet != null) {
            sheet.release();
            this.keyboardHelper = null;
        }
        try {
            unregisterReceiver(screenReceiver);
        } catch (IllegalArgumentException e) {}
        BroadcastHelper.get(this).unregister(immersiveReceiver);
        try {
            BroadcastHelper.get(this).unregister(vaultReceiver);
        } catch (IllegalArgumentException e) {}
        BroadcastHelper.get(this).unregister(transitionReceiver);
        try {
            BroadcastHelper.get(this).unregister(drawerLayoutReceiver);
        } catch (IllegalArgumentException e) {}
        try {
            BroadcastHelper.get(this).unregister(alphabetReceiver);
        } catch (IllegalArgumentException e) {}
        try {
            BroadcastHelper.get(this).unregister(searchReceiver);
        } catch (IllegalArgumentException e) {}
        try {
            BroadcastHelper.get(this).unregister(categoryReceiver);
        } catch (IllegalArgumentException e) {}
        try {
            BroadcastHelper.get(this).unregister(shortcutsRowReceiver);
        } catch (IllegalArgumentException e) {}
        ((ArrayList) AppSettings.get(this).listeners).remove(settingsListener);
        try {
            BroadcastHelper.get(this).unregister(backgroundReceiver);
        } catch (IllegalArgumentException e) {}
        try {
            BroadcastHelper.get(this).unregister(launchAnimReceiver);
        } catch (IllegalArgumentException e) {}
        try {
            BroadcastHelper.get(this).unregister(returnAnimReceiver);
        } catch (IllegalArgumentException e) {}
        try {
            BroadcastHelper.get(this).unregister(pagesAnimReceiver);
        } catch (IllegalArgumentException e) {}
        AnimatedBackgroundView live = this.liveWallpaperView;
        if (live != null) {
            live.stop();
        }
        try {
            BroadcastHelper.get(this).unregister(iconColorReceiver);
        } catch (IllegalArgumentException e) {}
        // The badge and theme receivers are removed through the application context's
        // BroadcastHelper.
        BroadcastHelper.get(getApplicationContext()).unregister(badgeReceiver);
        try {
            unregisterReceiver(packageAddedReceiver);
        } catch (IllegalArgumentException e) {}
        try {
            unregisterReceiver(packageRemovedReceiver);
        } catch (IllegalArgumentException e) {}
        try {
            unregisterReceiver(userPresentReceiver);
        } catch (IllegalArgumentException e) {}
        try {
            LauncherEventReceiver receiver = themeReceiver;
            BroadcastHelper.get(getApplicationContext()).unregister(receiver);
        } catch (IllegalArgumentException e) {}
        // shutdown lets queued icon and database work finish, while the background executor's
        // shutdownNow drops queued work and interrupts a running task.
        iconExecutor.shutdown();
        dbExecutor.shutdown();
        backgroundExecutor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Handles a HOME intent that reaches the existing activity, as a home button press does. On
     * the idle home page the press opens the top panel; otherwise it unwinds open surfaces back to
     * the home page.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null && "android.intent.action.MAIN".equals(intent.getAction())
                && intent.hasCategory("android.intent.category.HOME")) {
            // The panel opens only when all of these hold: home_press_search is on and the window
            // has focus. At least 500 ms have passed since focus, a pager exists and the home page
            // shows. The panel is closed, the sheet collapsed, no edge menu or side overlay is
            // open, and no drag is running. A press inside those 500 ms takes the unwinding path
            // instead.
            if (getSharedPreferences("opus_prefs", 0).getBoolean("home_press_search", true) && hasWindowFocus()
                    && SystemClock.uptimeMillis() - lastFocusTime >= 500L && pager != null) {
                int homeIndex = AnimHolder.getInstance(this).homePageIndex();
                if (currentPage == homeIndex && !topPanelOpen && isSheetCollapsed()) {
                    HomeEdgeMenuView menu = this.edgeMenu;
                    if ((menu == null || !menu.isOpen()) && !app.charging.hud.OverlayHost.getInstance(this).isShowing()) {
                        DragController controller = this.dragController;
                        if (controller == null || !controller.dragging) {
                            openTopPanel(false, true);
                            return;
                        }
                    }
                }
            }
            // When the panel does not open, the edge menu, side overlay, top panel and sheet are
            // closed in turn. The sheet also gets its search text cleared and the keyboard hidden.
            HomeEdgeMenuView menu = this.edgeMenu;
            if (menu != null && menu.isOpen()) {
                this.edgeMenu.collapse();
            }
            app.charging.hud.OverlayHost sidePanel = app.charging.hud.OverlayHost.getInstance(this);
            if (sidePanel.isShowing()) {
                sidePanel.dismiss();
            }
            if (topPanelOpen) {
                DragTopLayout layout = dragTopLayout;
                if (layout != null) {
                    layout.a(true);
                }
            }
            if (sheetBehavior != null && !isSheetCollapsed()) {
                TextView search = this.searchBox;
                if (search != null) {
                    search.setText("");
                }
                sheetBehavior.setState(4);
                hideKeyboard();
            }
            // Unwind nested back states on the apps page
            for (int i = 0; i < 8 && handleAppsPageBack(); i++) {}
            // goToHomePage(true) scrolls only when home is at most two pages away, and jumps
            // otherwise.
            goToHomePage(true);
        }
    }

    /**
     * Both onboarding tip timers add the elapsed foreground time to their usage_ms and cancel any
     * pending tip. Time spent away from home therefore does not count, and onResume starts timing
     * again.
     */
    @Override
    public final void onPause() {
        HomeEdgeMenuView menu = this.edgeMenu;
        if (menu != null) {
            menu.collapse();
        }
        if (ContextMenuTip.startTime != 0L) {
            long elapsed = SystemClock.elapsedRealtime() - ContextMenuTip.startTime;
            ContextMenuTip.startTime = 0L;
            if (elapsed > 0L) {
                SharedPreferences tipPrefs = getApplicationContext()
                        .getSharedPreferences("opus_context_menu_tip", 0);
                long usage = tipPrefs.getLong("usage_ms", 0L) + elapsed;
                tipPrefs.edit().putLong("usage_ms", usage).apply();
            }
            MainActivityTask pending = ContextMenuTip.pendingTask;
            if (pending != null) {
                ContextMenuTip.handler.removeCallbacks(pending);
                ContextMenuTip.pendingTask = null;
            }
        }
        if (ClassicModeTip.startTime != 0L) {
            long elapsed = SystemClock.elapsedRealtime() - ClassicModeTip.startTime;
            ClassicModeTip.startTime = 0L;
            if (elapsed > 0L) {
                SharedPreferences tipPrefs = getApplicationContext()
                        .getSharedPreferences("opus_classic_mode_tip", 0);
                long usage = tipPrefs.getLong("usage_ms", 0L) + elapsed;
                tipPrefs.edit().putLong("usage_ms", usage).apply();
            }
            MainActivityTask pending = ClassicModeTip.pendingTask;
            if (pending != null) {
                ClassicModeTip.handler.removeCallbacks(pending);
                ClassicModeTip.pendingTask = null;
            }
        }
        // Pending return transitions are cancelled and the dock returned to rest, then the light
        // sensor, theme and font listeners, icons-ready receiver and animated background are
        // stopped.
        dockReturnTransition.cancel();
        searchReturnTransition.cancel();
        revealHome();
        LightSensorTracker tracker = LightSensorTracker.getInstance(this);
        SensorManager sensorManager = tracker.sensorManager;
        if (sensorManager != null) {
            sensorManager.unregisterListener(tracker);
        }
        ThemeManager.getInstance(this).detach(this);
        FontManager.getInstance(this).detach(this);
        try {
            unregisterReceiver(iconsReadyReceiver);
        } catch (IllegalArgumentException e) {}
        AnimatedBackgroundView live = this.liveWallpaperView;
        if (live != null) {
            live.stop();
        }
        super.onPause();
    }

    /**
     * Refreshes the home screen whenever it comes to the front. It cleans the dock and pending
     * pins and rebuilds the trial hint card, then syncs the background and runs onboarding and tip
     * timers. It plays any return animation and re-applies the theme, sensors and receivers.
     */
    @Override
    public final void onResume() {
        super.onResume();
        resetPager();
        updateSwipeDownMode();
        // Vault-hidden apps are removed first, then invalid entries. pruneDockItems saves its own
        // changes, and this save covers the vault removals.
        boolean removed = removeHiddenDockItems();
        pruneDockItems();
        if (removed) {
            saveDock();
        }
        // A stored pin queue, where "[]" counts as empty, is checked against the current HOME
        // pages. Pins for pages that are no longer home pages have their shortcut icons deleted
        // and are dropped, and the pager moves to the page of the first remaining pin.
        if (this.pager != null) {
            String queue = getApplicationContext().getSharedPreferences("opus_pending_pins", 0)
                    .getString("queue", null);
            if (queue != null && !queue.isEmpty() && !"[]".equals(queue)) {
                AnimHolder store = AnimHolder.getInstance(this);
                ArrayList pages = store.getPages();
                HashSet pageIds = new HashSet<>();
                // Pins go to the visible home-grid pages only.
                ArrayList targets = store.getPages();
                for (int i = 0; i < targets.size(); i++) {
                    if (((NewsSection) targets.get(i)).type == app.agenda.SectionType.HOME) {
                        pageIds.add(((NewsSection) targets.get(i)).id);
                    }
                }
                ArrayList pending = PendingPinQueue.loadPendingPins(this);
                if (!pending.isEmpty()) {
                    ArrayList kept = new ArrayList<>();
                    boolean dropped = false;
                    for (int i = 0; i < pending.size(); i++) {
                        PendingPin pin = (PendingPin) pending.get(i);
                        if (pageIds.contains(pin.pageId)) {
                            kept.add(pin);
                            continue;
                        }
                        app.launcher2.AppUtils.deleteIcon(this, pin.item.shortcutId);
                        dropped = true;
                    }
                    if (dropped) {
                        PendingPinQueue.savePendingPins(this, kept);
                    }
                }
                ArrayList remaining = PendingPinQueue.loadPendingPins(this);
                String targetPage;
                if (remaining.isEmpty()) {
                    targetPage = null;
                } else {
                    targetPage = ((PendingPin) remaining.get(0)).pageId;
                }
                if (targetPage != null) {
                    for (int i = 0; i < pages.size(); i++) {
                        if (!targetPage.equals(((NewsSection) pages.get(i)).id)) {
                            continue;
                        }
                        if (this.pager.getCurrentItem() != i) {
                            this.pager.setCurrentItem(i, true);
                        }
                        break;
                    }
                }
            }
        }
        // The card is removed on every resume and rebuilt only while a theme trial return id is
        // stored, so at most one card shows, with current colours.
        ThemeManager theme = ThemeManager.getInstance(this);
        if (!theme.prefs.contains("theme_trial_return_id")) {
            removeHintCard();
        } else {
            removeHintCard();
            ThemeEvent trial = theme.theme;
            boolean trialDark = trial.isDarkTheme;
            int primary = trial.primaryColor;
            int base = trial.baseColor;
            int accent = trial.accentColor;
            // darkLabel is true when the trial theme is dark and the current theme is not, and it
            // chooses the revert button's text.
            boolean darkLabel = trialDark && !theme.isCurrentDark();
            float density = getResources().getDisplayMetrics().density;
            FontManager fonts = FontManager.getInstance(this);
            (hintCard = new LinearLayout(this)).setOrientation(1);
            int padding = (int) (14.0F * density);
            View card = hintCard;
            int topPadding = (int) (density * 10.0F);
            card.setPadding(padding, topPadding, padding, padding);
            hintCard.setElevation(40.0F * density);
            hintCard.setBackground(new GradientStrokeDrawable(ColorTools.withAlpha(theme.accentColor(), 128),
                    ColorTools.withAlpha(theme.highlightColor(), 128), density * 1.5F, density * 18.0F,
                    ColorTools.withAlpha(theme.panelColor(), 246), 0));
            TextView title = new TextView(this);
            title.setText(trial.title);
            title.setTypeface(fonts.titleTypeface());
            title.setTextSize(15.0F);
            title.setLetterSpacing(0.06F);
            title.setTextColor(theme.textColor());
            hintCard.addView(title);
            TextView subtitle = new TextView(this);
            subtitle.setText(trial.subtitle);
            subtitle.setTypeface(fonts.bodyTypeface());
            subtitle.setTextSize(10.0F);
            subtitle.setTextColor(theme.secondaryTextColor());
            hintCard.addView(subtitle);
            LinearLayout buttons = new LinearLayout(this);
            buttons.setOrientation(0);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, (int) (44.0F * density));
            rowParams.topMargin = topPadding;
            buttons.setLayoutParams(rowParams);
            TextView keep = createLabel(getString(2131953042), fonts);
            keep.setTextColor(theme.secondaryTextColor());
            GradientDrawable keepBackground = new GradientDrawable();
            keepBackground.setShape(0);
            float radius = 22.0F * density;
            keepBackground.setCornerRadius(radius);
            keepBackground.setColor(0);
            T_2.t(theme, 77, keepBackground, Math.max(1, (int) density));
            keep.setBackground(keepBackground);
            keep.setOnClickListener(new ActionClickListener(this, 6));
            TextView revert = createLabel(darkLabel ? getString(2131953050) : getString(2131953031), fonts);
            // The revert text takes whichever of the trial's accent and primary colours contrasts
            // more with the trial's base colour, preferring the accent on a tie.
            revert.setTextColor(ColorTools.contrast(accent, base) >= ColorTools.contrast(primary, base) ? accent : primary);
            GradientDrawable revertBackground = new GradientDrawable();
            revertBackground.setShape(0);
            revertBackground.setCornerRadius(radius);
            revertBackground.setColor(theme.accentColor());
            revert.setBackground(revertBackground);
            revert.setOnClickListener(new ActionClickListener(this, 5));
            LinearLayout.LayoutParams keepParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
            LinearLayout.LayoutParams revertParams = new LinearLayout.LayoutParams(0, -1, 1.0F);
            revertParams.leftMargin = keepParams.rightMargin = (int) (5.0F * density);
            buttons.addView(keep, keepParams);
            buttons.addView(revert, revertParams);
            hintCard.addView(buttons);
            ViewGroup content = (FrameLayout) findViewById(android.R.id.content);
            View decorView = getWindow().getDecorView();
            androidx.core.view.WindowInsetsCompat insets = androidx.core.view.ViewCompat.getRootWindowInsets(decorView);
            // The card sits 108 dp above the bottom inset with 16 dp side margins; the inset is 0
            // when the decor has no insets yet.
            int navInset = insets != null ? insets.getInsets(2).bottom : 0;
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(-1, -2, 80);
            cardParams.rightMargin = cardParams.leftMargin = (int) (16.0F * density);
            cardParams.bottomMargin = navInset + (int) (density * 108.0F);
            content.addView(hintCard, cardParams);
        }
        syncBackgroundIfStale();
        backgroundExecutor.execute(new MainActivityTask(this, 15));
        Context appContext = getApplicationContext();
        LauncherRoleHelper.executor.execute(new app.install.DeferredTask(appContext, 5));
        boolean onboardingSeen = getApplicationContext().getSharedPreferences("opus_hint_flow", 0)
                .getBoolean("onboarding_seen", false);
        // On a first run, onboarding_seen is committed synchronously before anything is shown, so
        // onboarding is not offered twice. The intro is chosen when intro_seen is false and the GL
        // check passes, and any throwable skips it. The intro then starts 700 ms later; otherwise
        // onboarding starts at once. Later runs only consume a pending icon picker flag.
        if (!onboardingSeen) {
            getApplicationContext().getSharedPreferences("opus_hint_flow", 0).edit()
                    .putBoolean("onboarding_seen", true).commit();
            boolean showIntro = false;
            try {
                boolean introReady = IntroState.enabled;
                if (!getApplicationContext().getSharedPreferences("opus_intro", 0)
                        .getBoolean("intro_seen", false)) {
                    int rendererVersion = IntroRenderer.version;
                    ActivityManager activityManager = (ActivityManager) getSystemService("activity");
                    // The intro scene needs OpenGL ES 2.0
                    if (activityManager != null
                            && activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 131072) {
                        showIntro = true;
                    }
                }
            } catch (Throwable e) {
                Log.w("OpusIntro", "Could not decide on the intro, skipping it", e);
            }
            if (showIntro) {
                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 22), 700L);
            } else {
                OnboardingManager.start(this);
            }
        } else {
            SharedPreferences hintPrefs = getApplicationContext().getSharedPreferences("opus_hint_flow", 0);
            if (hintPrefs.getBoolean("icon_picker_pending", false)) {
                hintPrefs.edit().putBoolean("icon_picker_pending", false).commit();
                OnboardingManager.maybeShowIconPicker(this);
            }
        }
        Migrations.run(this);
        // The context menu tip waits for 300000 ms, five minutes, of banked foreground time. With
        // 240000 ms banked the tip is posted 60000 ms later, and with five minutes or more it is
        // posted at once. It is skipped once shown or discovered, and while a timer is already
        // running.
        if (ContextMenuTip.startTime == 0L) {
            SharedPreferences tipPrefs = getApplicationContext()
                    .getSharedPreferences("opus_context_menu_tip", 0);
            if (!tipPrefs.getBoolean("discovered", false) && !tipPrefs.getBoolean("tip_shown", false)) {
                long usage = tipPrefs.getLong("usage_ms", 0L);
                ContextMenuTip.startTime = SystemClock.elapsedRealtime();
                if (usage >= 300000L) {
                    Handler handler = ContextMenuTip.handler;
                    MainActivityTask pending = ContextMenuTip.pendingTask;
                    if (pending != null) {
                        handler.removeCallbacks(pending);
                    }
                    handler.postDelayed(ContextMenuTip.pendingTask = new MainActivityTask(this, 1), 0L);
                } else {
                    long delay = 300000L - usage;
                    Handler handler = ContextMenuTip.handler;
                    MainActivityTask pending = ContextMenuTip.pendingTask;
                    if (pending != null) {
                        handler.removeCallbacks(pending);
                    }
                    handler.postDelayed(ContextMenuTip.pendingTask = new MainActivityTask(this, 1), delay);
                }
            }
        }
        // The classic mode tip applies only outside classic themes. It waits for 1200000 ms,
        // twenty minutes, of use, but at least 2500 ms: with 1199000 ms banked the delay is
        // max(1000, 2500) = 2500 ms.
        if (ClassicModeTip.startTime == 0L) {
            SharedPreferences tipPrefs = getApplicationContext()
                    .getSharedPreferences("opus_classic_mode_tip", 0);
            if (tipPrefs.getBoolean("tip_shown", false) || tipPrefs.getBoolean("discovered", false)
                    ? false : !ThemeManager.getInstance(this).isClassic()) {
                long usage = tipPrefs.getLong("usage_ms", 0L);
                ClassicModeTip.startTime = SystemClock.elapsedRealtime();
                long delay = Math.max(1200000L - usage, 2500L);
                Handler handler = ClassicModeTip.handler;
                MainActivityTask pending = ClassicModeTip.pendingTask;
                if (pending != null) {
                    handler.removeCallbacks(pending);
                }
                handler.postDelayed(ClassicModeTip.pendingTask = new MainActivityTask(this, 0), delay);
            }
        }
        // Both return flags and the icon reference are consumed here, so a return is handled once.
        boolean fromApp = MainActivity.returnedFromApp;
        MainActivity.returnedFromApp = false;
        boolean fromUnlock = this.unlockReturnPending;
        this.unlockReturnPending = false;
        View returnIcon = MainActivity.returnIconRef != null ? (View) MainActivity.returnIconRef.get() : null;
        MainActivity.returnIconRef = null;
        if (fromApp || fromUnlock) {
            AnimSettings settings = this.launchAnimator;
            if (settings != null) {
                int surface;
                if (fromApp) {
                    surface = settings.returnSurface;
                } else {
                    AnimHolder store = AnimHolder.getInstance(this);
                    ViewPager2 viewPager = this.pager;
                    int currentItem;
                    if (viewPager != null) {
                        currentItem = viewPager.getCurrentItem();
                    } else {
                        currentItem = currentPage;
                    }
                    // An unlock return takes its surface from the visible page: 1 on the home
                    // page, 3 on the apps page and 2 elsewhere.
                    surface = currentItem == store.homePageIndex() ? 1 : currentItem == store.appsPageIndex() ? 3 : 2;
                }
                SurfaceHost target;
                // The switch is on surface − 1. Surfaces 1 and 6 use the SurfaceHost child of the
                // home page fragment, 2 and 7 the current grid page, 3 the apps page fragment, 4
                // and 5 the launch and return callbacks, and 8 the global search. Any other
                // surface has no target.
                if (surface != 0) {
                    switch (surface - 1) {
                        case 0:
                        case 5:
                            {
                                Fragment homePage = homePageFragment();
                                if (homePage == null) {
                                    target = null;
                                    break;
                                }
                                Fragment child = homePage.getChildFragmentManager().findFragmentById(2131361892);
                                if (child instanceof SurfaceHost) {
                                    target = (SurfaceHost) child;
                                    break;
                                }
                                target = null;
                                break;
                            }
                        case 1:
                        case 6:
                            target = currentGridPage();
                            break;
                        case 2:
                            if (pagesAdapter != null && this.pager != null) {
                                int appsIndex = AnimHolder.getInstance(this).appsPageIndex();
                                if (appsIndex < 0) {
                                    target = null;
                                    break;
                                }
                                Fragment appsPage = getSupportFragmentManager().findFragmentByTag("f" + pagesAdapter.getItemId(appsIndex));
                                if (appsPage instanceof SurfaceHost) {
                                    target = (SurfaceHost) appsPage;
                                    break;
                                }
                            }
                            target = null;
                            break;
                        case 3:
                            target = launchCallback;
                            break;
                        case 4:
                            target = returnCallback;
                            break;
                        case 7:
                            target = globalSearch;
                            if (target != null) {
                                break;
                            }
                            target = null;
                            break;
                        default:
                            target = null;
                            break;
                    }
                } else {
                    target = null;
                }
                Log.d("OpusAnim",
                        new StringBuilder("onResume returning trigger=").append(fromApp ? "app" : "unlock")
                        .append(" surface=").append(T_2.A(surface)).append(" returnTier=")
                        .append(surface != 0 ? (Object) this.launchAnimator.getReturnMode(surface) : "null").append(" target=").append(target != null)
                        .append(" icon=").append(returnIcon != null).toString());
                // A found target gets task 25 as its presenter; without a target the dock is
                // simply revealed. returnSurface is then reset to 0, so a later resume without a
                // launch does not replay the animation.
                if (target != null) {
                    target.bindPresenter(new MainActivityTask(this, 25));
                } else {
                    revealHome();
                }
                this.launchAnimator.returnSurface = 0;
            }
        }
        // The settle task is rescheduled 600 ms ahead, and removing it first keeps one pending
        // run.
        Handler handler = mainHandler;
        MainActivityTask settle = settleTask;
        handler.removeCallbacks(settle);
        handler.postDelayed(settle, 600L);
        hideKeyboard();
        ThemeManager themeManager = ThemeManager.getInstance(this);
        themeManager.attach(this);
        FontManager.getInstance(this).attach(this);
        // The blur cache gets only a weak reference to the refresh task, so the cache does not
        // keep that task, and through it this activity, reachable.
        BlurCache blurCache = BlurCache.getInstance(this);
        MainActivityTask refreshTask = blurRefreshTask;
        WeakReference reference;
        if (refreshTask == null) {
            reference = null;
        } else {
            reference = new WeakReference<>(refreshTask);
        }
        blurCache.callbackRef = reference;
        onRefresh();
        onThemeSelected(themeManager.theme);
        // Outdoor mode: light readings set the theme's dim while home is in front (onPause unregisters).
        LightSensorTracker tracker = LightSensorTracker.getInstance(this);
        if (tracker.outdoorModeEnabled && tracker.sensorManager != null) {
            tracker.sensorManager.registerListener(tracker, tracker.lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // The sync hint is shown while the status is 1, no hint exists yet and it has not been
        // dismissed. It observes the icon sync work info from WorkRegistry for this activity's
        // lifetime.
        if (getSharedPreferences("opus_icon_sync", 0).getInt("sync_status", 0) == 1 && this.iconSyncView == null && !this.iconSyncDismissed) {
            (this.iconSyncView = new ZoneHintView(this)).setOnDismissedListener(new ShortcutActionHandler(this, 7));
            this.iconSyncView.showIn(this);
            View syncView = this.iconSyncView;
            WorkRegistry.get(syncView.getContext().getApplicationContext()).iconSyncInfo().observe(this, new Binding(10, syncView));
        }
        // Registered here and unregistered in onPause, so icons-ready broadcasts arrive only while
        // home is resumed.
        IntentFilter iconsFilter = new IntentFilter("opus.action.ICONS_READY");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(iconsReadyReceiver, iconsFilter, 4);
        } else {
            registerReceiver(iconsReadyReceiver, iconsFilter);
        }
        AnimatedBackgroundView live = this.liveWallpaperView;
        if (live != null) {
            live.start();
        }
        // A due default-launcher prompt is consumed: its pending task is cancelled, and a toast
        // confirms when this app is now the default launcher.
        ResumePromptTimer prompt = ResumePromptTimer.getInstance();
        if (prompt.promptDue) {
            prompt.promptDue = false;
            app.settings.ActionDispatcher task = prompt.pendingTask;
            if (task != null) {
                prompt.handler.removeCallbacks(task);
                prompt.pendingTask = null;
            }
            if (LauncherRoleHelper.isDefaultLauncher(this)) {
                Toast.makeText(this, getString(2131953076), 0).show();
            }
        }
        // Delayed tasks run at 300 ms and 1500 ms, plus one at 1800 ms only when onboarding had
        // been seen before this resume.
        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 27), 300L);
        new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 6), 1500L);
        if (onboardingSeen) {
            new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 7), 1800L);
        }
        revealHome();
    }

    /**
     * The widget host listens for widget updates from onStart until onStop, and failures in either
     * call are logged. The decor's window insets listener is set again on each start.
     */
    @Override
    public final void onStart() {
        super.onStart();
        try {
            app.widget.crash.Analytics.getWidgetHost(this).startListening();
        } catch (Exception e) {
            Log.w("OpusWidgetHost", "startListening failed", e);
        }
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new WindowInsetsListener());
    }

    @Override
    public final void onStop() {
        try {
            app.widget.crash.Analytics.getWidgetHost(this).stopListening();
        } catch (Exception e) {
            Log.w("OpusWidgetHost", "stopListening failed", e);
        }
        super.onStop();
    }

    /**
     * Any user interaction resumes the animated background.
     */
    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        AnimatedBackgroundView live = this.liveWallpaperView;
        if (live != null) {
            live.resume();
        }
    }

    /**
     * Records the focus time and resets the pager on each focus gain.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            lastFocusTime = SystemClock.uptimeMillis();
            resetPager();
            // One-shot entrance. Without SharedState active, the pager starts transparent at 92%
            // scale, the backdrop transparent and 80 dp lower, and the indicator transparent. They
            // then animate in: the pager over 350 ms with overshoot, the backdrop over 350 ms
            // after 50 ms, and the indicator over 300 ms after 100 ms. With SharedState active
            // they snap to rest, and an attached dock overlay leaves the backdrop untouched.
            if (pendingFadeIn) {
                pendingFadeIn = false;
                if (!app.wallpaper.ui.SharedState.getInstance(this).active) {
                    View pagerView = this.pager;
                    if (pagerView != null) {
                        pagerView.setAlpha(0.0F);
                        this.pager.setScaleX(0.92F);
                        this.pager.setScaleY(0.92F);
                    }
                    if (this.dockBackdrop != null && !isDockOverlayShown()) {
                        this.dockBackdrop.setAlpha(0.0F);
                        this.dockBackdrop.setTranslationY(getResources().getDisplayMetrics().density * 80.0F);
                    }
                    View indicator = this.pageIndicator;
                    if (indicator != null) {
                        indicator.setAlpha(0.0F);
                    }
                }
                boolean overlayShown = isDockOverlayShown();
                if (app.wallpaper.ui.SharedState.getInstance(this).active) {
                    View pagerView = this.pager;
                    if (pagerView != null) {
                        pagerView.setAlpha(1.0F);
                        this.pager.setScaleX(1.0F);
                        this.pager.setScaleY(1.0F);
                    }
                    View backdrop = this.dockBackdrop;
                    if (backdrop != null && !overlayShown) {
                        backdrop.setAlpha(1.0F);
                        this.dockBackdrop.setTranslationY(0.0F);
                    }
                    View indicator = this.pageIndicator;
                    if (indicator != null) {
                        indicator.setAlpha(1.0F);
                    }
                } else {
                    View pagerView = this.pager;
                    if (pagerView != null) {
                        pagerView.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(350L).setStartDelay(0L)
                                .setInterpolator(new OvershootInterpolator(1.2F)).start();
                    }
                    View backdrop = this.dockBackdrop;
                    if (backdrop != null && !overlayShown) {
                        backdrop.animate().alpha(1.0F).translationY(0.0F).setDuration(350L).setStartDelay(50L)
                                .setInterpolator(new DecelerateInterpolator(1.5F)).start();
                    }
                    View indicator = this.pageIndicator;
                    if (indicator != null) {
                        indicator.animate().alpha(1.0F).setDuration(300L).setStartDelay(100L).start();
                    }
                }
                Handler handler = mainHandler;
                MainActivityTask settle = settleTask;
                handler.removeCallbacks(settle);
                handler.postDelayed(settle, 600L);
            }
        }
    }

    /**
     * Entering is handled as a first move, so the highlight and slot shifts start at once.
     */
    @Override
    public final void onDragEnter(DragSession session) {
        onDragMove(session);
    }

    /**
     * Finds the home page fragment through ViewPager2's "f" + item id tag. Returns null without a
     * pager, with a negative home index, or when that fragment is not a HomeFragment2.
     */
    public final HomeFragment2 homePageFragment() {
        if (pagesAdapter != null && pager != null) {
            int homeIndex = AnimHolder.getInstance(this).homePageIndex();
            if (homeIndex >= 0) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pagesAdapter.getItemId(homeIndex));
                if (fragment instanceof HomeFragment2) {
                    return (HomeFragment2) fragment;
                }
            }
        }
        return null;
    }

    public final void onSettingsRequested() {
        openSettings();
    }

    /**
     * Goes to the home page, scrolling only when asked and at most two pages away. From page 4 to
     * home page 2 it scrolls; from page 5 it jumps.
     */
    public final void goToHomePage(boolean animate) {
        if (pager != null) {
            int homeIndex = AnimHolder.getInstance(this).homePageIndex();
            int current = currentPage;
            if (current != homeIndex) {
                boolean smooth = animate && Math.abs(current - homeIndex) <= 2;
                pager.setCurrentItem(homeIndex, smooth);
            }
        }
    }

    /**
     * Action 100 removes the slot's item and saves, and 108 opens a rename box for a shortcut's
     * label. Actions 105 and 106 run a PackageActionTask behind vault authentication, the task
     * kind following the package's hidden or locked state, and 105 asks for an upgrade instead
     * when the package is not hidden and there is no pro. Action 107 opens the icon editor. Slots
     * without a package and other action values do nothing.
     */
    public final void handleDockAction(int action, int slot) {
        if (action == 100) {
            removeDockItem(slot);
            saveDock();
            refreshDock();
            applyDockStyle(ThemeManager.getInstance(this));
            return;
        }
        if (action == 108) {
            ArrayList items = dockItems;
            if (items != null) {
                HomeGridItem item = com.bumptech.glide.d.q(slot, items);
                if (item != null && item.type == ItemType.SHORTCUT) {
                    LaunchUtils.showTextInput(this, getString(2131953292), item.shortcutLabel, new LabelUpdateCallback(this, item, 2));
                    return;
                }
            }
        } else {
            String packageName = null;
            if (action == 105) {
                HomeGridItem item = com.bumptech.glide.d.q(slot, dockItems);
                if (item != null) {
                    packageName = item.packageName;
                }
                if (packageName != null && !packageName.isEmpty()) {
                    if (VaultManager.getInstance(this).isHidden(packageName)) {
                        requireVaultAuth(new PackageActionTask(this, packageName, 1));
                        return;
                    }
                    if (!AppSettings.get(this).isPro()) {
                        AppSettings.get(this);
                        AppSettings.showUpgrade(this);
                        return;
                    }
                    requireVaultAuth(new PackageActionTask(this, packageName, 2));
                    return;
                }
            } else if (action == 106) {
                HomeGridItem item = com.bumptech.glide.d.q(slot, dockItems);
                if (item != null) {
                    packageName = item.packageName;
                }
                if (packageName != null && !packageName.isEmpty()) {
                    if (VaultManager.getInstance(this).isLocked(packageName)) {
                        requireVaultAuth(new PackageActionTask(this, packageName, 3));
                        return;
                    }
                    requireVaultAuth(new PackageActionTask(this, packageName, 4));
                    return;
                }
            } else if (action == 107) {
                HomeGridItem item = com.bumptech.glide.d.q(slot, dockItems);
                if (item != null) {
                    packageName = item.packageName;
                }
                if (packageName != null && !packageName.isEmpty()) {
                    showEditIconSheet(packageName);
                }
            }
        }
    }

    /**
     * Highlights the slot dockSlotFor would use while over the dock, and clears the highlight
     * otherwise. For a drag from the dock, slots between the source and the hovered slot slide by
     * one slot width plus the gap between slots 0 and 1. With a width of 100 px and a gap of 12 px
     * that is 112 px, leftwards when the item moves right. Leaving the slots settles them.
     */
    @Override
    public final void onDragMove(DragSession session) {
        updateDockHighlight(session.overTarget ? dockSlotFor(session) : -1);
        if (session.listener == this && this.dragSourceSlot >= 0) {
            FrameLayout[] slots = dockSlotViews;
            if (slots != null) {
                int hovered = dockSlotAt(session.currentX);
                if (hovered < 0) {
                    settleDockItems();
                    return;
                }
                if (hovered != hoverSlot) {
                    hoverSlot = hovered;
                    int source = this.dragSourceSlot;
                    for (int i = 0; i < slots.length && i < 4; i++) {
                        View view = slots[i];
                        if (view != null && i != source) {
                            float shift = 0.0F;
                            if (source < hovered ? i > source && i <= hovered : i >= hovered && i < source) {
                                float width = view.getWidth();
                                if (slots.length >= 2 && slots[0] != null) {
                                    View second = slots[1];
                                    if (second != null) {
                                        shift = Math.max(0.0F, second.getLeft() - slots[0].getRight());
                                    }
                                }
                                shift = width + shift;
                                if (source < hovered) {
                                    shift = -shift;
                                }
                            }
                            T_2.u(view.animate().translationX(shift).setDuration(140L));
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only while the sheet is not expanded. It hides the in-app keyboard sheet with
     * animation, clears the search box focus and hides the system soft keyboard for the decor's
     * window.
     */
    public final void hideKeyboard() {
        if (!isSheetExpanded()) {
            KeyboardSheet sheet = this.keyboardHelper;
            if (sheet != null) {
                sheet.hideAnimated();
            }
            View search = this.searchBox;
            if (search != null) {
                search.clearFocus();
            }
            InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
            if (imm != null && getWindow() != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    public void setDockOverlayOwner(View view) {
        dockOverlayOwner = view == null ? null : new WeakReference<>(view);
    }

    /**
     * Slides the slots back and ends the highlight when a drag leaves the dock.
     */
    @Override
    public final void onDragExit(DragSession session) {
        settleDockItems();
        updateDockHighlight(-1);
    }

    /**
     * Folders count as valid. An item with a package is valid when that package is enabled for the
     * user of its serial, and an item without a package is valid only if it is a shortcut.
     */
    public final boolean isItemValid(HomeGridItem item) {
        if (item.type == ItemType.FOLDER) {
            return true;
        }
        String packageName = item.packageName;
        if (packageName != null && !packageName.isEmpty()) {
            return app.agenda.LauncherUtils.isPackageEnabled(this, packageName, app.agenda.LauncherUtils.getUserForSerial(this, item.userSerial));
        }
        return item.type == ItemType.SHORTCUT;
    }

    public final boolean isDockOverlayShown() {
        Reference reference = dockOverlayOwner;
        if (reference == null) {
            return false;
        }
        View view = (View) reference.get();
        if (view != null && view.isAttachedToWindow()) {
            return true;
        }
        dockOverlayOwner = null;
        return false;
    }

    /**
     * Both checks return false without a sheet behavior, so a missing sheet reads as neither
     * collapsed nor expanded.
     */
    public final boolean isSheetCollapsed() {
        BottomSheetBehavior behavior = sheetBehavior;
        return behavior != null && behavior.getState() == 4;
    }

    public final boolean isSheetExpanded() {
        BottomSheetBehavior behavior = sheetBehavior;
        return behavior != null && behavior.getState() == 3;
    }

    /**
     * True when no loaded hub cell is empty, including when there are no cells at all. Any
     * exception while loading counts as not full.
     */
    public final boolean isHubFull() {
        boolean full = false;
        try {
            ArrayList cells = new HubAppsRepository(this).loadSlots();
            int size = cells.size();
            int i = 0;
            Object cell;
            do {
                if (i >= size) {
                    return true;
                }
                cell = cells.get(i);
                i++;
            } while (!((LauncherItem) cell).isEmpty());
        } catch (Exception e) {}
        return full;
    }

    /**
     * A locked package launches only after vault authentication. The task holds the icon view
     * weakly, so the pending dialog does not keep the view reachable, while unlocked packages
     * launch at once.
     */
    public final void openAppOrUnlock(String packageName, long userSerial, View view) {
        if (packageName == null) {
            return;
        }
        if (VaultManager.getInstance(this).isLocked(packageName)) {
            WeakReference iconRef = view != null ? new WeakReference<>(view) : null;
            requireVaultAuth(new ViewUpdateTask(this, packageName, userSerial, iconRef));
            return;
        }
        launchApp(packageName, userSerial, view);
    }

    /**
     * Redraws the four dock slots from dockItems. Each slot is cleared of badges, sized through
     * DimensionHelper and drawn as a folder, a shortcut, a visible app or an empty placeholder,
     * with click, long-click and touch handlers for that kind. Badge counts are applied
     * afterwards, and the carried slot stays hidden.
     */
    public final void refreshDock() {
        if (dockItems == null) {
            dockItems = com.bumptech.glide.d.r(this);
        }
        // The one-time import runs on the database thread at most once per activity, also when
        // pruneDockItems has loaded the (still empty) dock first.
        if (com.bumptech.glide.d.s(this) && !dockImportStarted) {
            dockImportStarted = true;
            Context appContext = getApplicationContext();
            app.pin.ui.DispatchRunnable task = new app.pin.ui.DispatchRunnable(this, 3, appContext);
            dbExecutor.execute(task);
        }
        Context appContext = getApplicationContext();
        IconDispatcher loader = IconDispatcher.getInstance(appContext);
        int i = 0;
        while (true) {
            ImageView[] icons = dockIcons;
            if (i >= icons.length || i >= 4) {
                break;
            }
            HomeGridItem item = com.bumptech.glide.d.q(i, dockItems);
            String packageName;
            if (item != null) {
                packageName = item.packageName;
            } else {
                packageName = null;
            }
            ImageView icon = icons[i];
            FrameLayout slot = dockSlotViews[i];
            if (icon != null && slot != null) {
                android.support.v4.media.session.b_2.w(slot);
                View oldBadge = slot.findViewWithTag("dock_shortcut_badge");
                if (oldBadge != null) {
                    slot.removeView(oldBadge);
                }
                DimensionHelper sizing = DimensionHelper.getInstance(this);
                sizing.applyIconSize(slot, 3);
                int padding = sizing.dpToPx(7.0F);
                icon.setPadding(padding, padding, padding, padding);
                // Folders are drawn by OpusCategories.bindFolderIcon on a tinted 13 dp rounded box
                // in classic themes, or on a stroked frame otherwise, with 9 dp padding.
                if (item != null && item.type == ItemType.FOLDER) {
                    ThemeManager theme = ThemeManager.getInstance(this);
                    float density = getResources().getDisplayMetrics().density;
                    slot.setBackground(null);
                    slot.setVisibility(0);
                    icon.setColorFilter(null);
                    if (theme.isClassic()) {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setCornerRadius(13.0F * density);
                        drawable.setColor(theme.getTintedOverlay(217));
                        icon.setBackground(drawable);
                    } else {
                        icon.setBackground(new GradientStrokeDrawable(theme.getWallpaperFilterColor(128), theme.getWallpaperSecondaryColor(128), Math.max(1.0F, density * 1.0F),
                                density * 7.0F, theme.getSheetColor(), 2));
                    }
                    int folderPadding = (int) (density * 9.0F);
                    icon.setPadding(folderPadding, folderPadding, folderPadding, folderPadding);
                    OpusCategories.bindFolderIcon(icon, item, this);
                    slot.setOnClickListener(new SlotClickListener(this, item, i, 3));
                    slot.setOnLongClickListener(new ItemLongClickListener(this, i, item, slot));
                    slot.setOnTouchListener(new AppIconTouchListener(i, 2, slot, this));
                } else if (item != null && item.type == ItemType.SHORTCUT) {
                    ThemeManager theme = ThemeManager.getInstance(this);
                    float density = getResources().getDisplayMetrics().density;
                    GradientStrokeDrawable frame = theme.isClassic() ? null
                            : new GradientStrokeDrawable(theme.getWallpaperFilterColor(128), theme.getWallpaperSecondaryColor(128), Math.max(1.0F, density * 1.0F), density * 7.0F, theme.getSheetColor(),
                            2);
                    slot.setBackground(null);
                    slot.setVisibility(0);
                    icon.setBackground(frame);
                    icon.setColorFilter(null);
                    int shortcutPadding = (int) ((theme.isClassic() ? 4 : 9) * density);
                    icon.setPadding(shortcutPadding, shortcutPadding, shortcutPadding, shortcutPadding);
                    String shortcutId = item.shortcutId;
                    // A web app's icon is loaded from its id, label and URL with the key "sc:" +
                    // id, filling the slot without frame or padding. Other shortcuts use the
                    // stored icon for their id.
                    if (item.webApp) {
                        icon.setBackground(null);
                        icon.setPadding(0, 0, 0, 0);
                        OpusCategories.loadShortcutIcon(appContext, icon, shortcutId, item.shortcutLabel, item.webUrl, "sc:" + shortcutId);
                    } else {
                        icon.setImageDrawable(app.launcher2.AppUtils.loadIcon(appContext, shortcutId));
                    }
                    View staleBadge = slot.findViewWithTag("dock_shortcut_badge");
                    if (staleBadge != null) {
                        slot.removeView(staleBadge);
                    }
                    int badgeSize = (int) (density * 14.0F);
                    int badgeInset = (int) (density * 2.0F);
                    ImageView badge = new ImageView(this);
                    badge.setTag("dock_shortcut_badge");
                    badge.setClickable(false);
                    badge.setFocusable(false);
                    badge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    badge.setPadding(badgeInset, badgeInset, badgeInset, badgeInset);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(1);
                    drawable.setColor(theme.accentColor());
                    drawable.setStroke(Math.max(1, (int) (density * 1.0F)), theme.backgroundColor());
                    badge.setBackground(drawable);
                    badge.setImageResource(item.webApp ? 2131231217 : 2131231181);
                    badge.setColorFilter(theme.backgroundColor(), PorterDuff.Mode.SRC_IN);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(badgeSize, badgeSize);
                    params.gravity = 8388693;
                    params.bottomMargin = badgeInset;
                    params.rightMargin = badgeInset;
                    badge.setLayoutParams(params);
                    slot.addView(badge);
                    slot.setOnClickListener(new app.launcher.ui2.ActionClickListener(this, 26, item));
                    slot.setOnLongClickListener(new MainLongClickListener(i, 0, slot, this));
                    slot.setOnTouchListener(new AppIconTouchListener(i, 0, slot, this));
                } else if (packageName != null && !packageName.isEmpty() && !VaultManager.getInstance(this).isHidden(packageName)) {
                    slot.setBackground(null);
                    slot.setVisibility(0);
                    icon.setBackground(null);
                    icon.setColorFilter(null);
                    int appPadding = (int) (getResources().getDisplayMetrics().density * 4.0F);
                    icon.setPadding(appPadding, appPadding, appPadding, appPadding);
                    long serial = item.userSerial;
                    if (serial != 0L) {
                        // Icons load asynchronously through IconDispatcher. A zero serial loads
                        // with a null user, and another serial resolves its UserHandle first.
                        loader.loadIcon(packageName, null, app.agenda.LauncherUtils.getUserForSerial(appContext, serial), new IconImageCallback(this, icon, 0));
                    } else {
                        loader.loadIcon(packageName, null, null, new IconImageCallback(this, icon, 1));
                    }
                    // The lock badge is removed and then added again only for locked packages, so
                    // it disappears on the next redraw after unlocking.
                    View lockBadge = slot.findViewWithTag("dock_lock_badge");
                    if (lockBadge != null) {
                        slot.removeView(lockBadge);
                    }
                    if (VaultManager.getInstance(this).isLocked(packageName)) {
                        float density = getResources().getDisplayMetrics().density;
                        int badgeSize = (int) (density * 14.0F);
                        int badgeInset = (int) (density * 2.0F);
                        ImageView lock = new ImageView(this);
                        lock.setImageResource(2131231128);
                        lock.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        lock.setTag("dock_lock_badge");
                        lock.setClickable(false);
                        lock.setFocusable(false);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(badgeSize, badgeSize);
                        params.gravity = 8388693;
                        params.bottomMargin = badgeInset;
                        params.rightMargin = badgeInset;
                        lock.setLayoutParams(params);
                        slot.addView(lock);
                    }
                    long clickSerial = item.userSerial;
                    slot.setOnClickListener(new HudOptionClickListener(this, packageName, clickSerial));
                    long longClickSerial = item.userSerial;
                    slot.setOnLongClickListener(new AppLongClickListener(this, i, packageName, longClickSerial, slot));
                    slot.setOnTouchListener(new AppIconTouchListener(i, 1, slot, this));
                } else {
                    // Empty slots show a placeholder tinted with the highlight at alpha 38, with a
                    // stroke at alpha 102 outside classic. Corners are 16 dp in classic and 10 dp
                    // otherwise. The touch listener is removed so no drag starts, and clicks and
                    // long clicks go to the slot handlers.
                    icon.setImageDrawable(null);
                    icon.setBackground(null);
                    ThemeManager theme = ThemeManager.getInstance(this);
                    int color = theme.highlightColor();
                    float density = getResources().getDisplayMetrics().density;
                    int emptyPadding = (int) (density * 7.0F);
                    icon.setPadding(emptyPadding, emptyPadding, emptyPadding, emptyPadding);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setCornerRadius((theme.isClassic() ? 16 : 10) * density);
                    drawable.setColor(Color.argb(38, Color.red(color), Color.green(color), Color.blue(color)));
                    if (!theme.isClassic()) {
                        drawable.setStroke((int) (density * 0.5F),
                                Color.argb(102, Color.red(color), Color.green(color), Color.blue(color)));
                    }
                    slot.setBackground(drawable);
                    slot.setVisibility(0);
                    slot.setOnTouchListener(null);
                    slot.setOnClickListener(new SlotClickListener(this, i, slot));
                    slot.setOnLongClickListener(new MainLongClickListener(i, 1, slot, this));
                }
            }
            i++;
        }
        // Badges are applied after the slots are redrawn. The carried view is hidden again because
        // the loop may have made its slot visible.
        updateDockBadges();
        View dragged = this.draggedView;
        if (dragged != null) {
            dragged.setVisibility(4);
        }
    }
}
