/*
 * Runs a grid page of four-column slots, each holding an app, a folder, a shortcut or nothing,
 * loaded from HubAppsRepository and shown through FolderAdapter. A long press opens a
 * PopupMenuBuilder menu and arms a touch interceptor; moving past a small slop closes the menu and
 * starts a drag, either through the MainActivity DragController or, failing that, through the
 * local DragHelper. As a DropTarget the page gives hover feedback by scaling a folder, showing a
 * drop indicator or sliding a filled cell aside, and on drop it writes slot changes inside
 * runWithoutAnimations and persists them with saveSlots. The drag fields share -1 as "none" and
 * are cleared again at drag end, drop or exit. The overrides register and release broadcast
 * receivers, theme and font listeners and the drop-target registration. They also build the exit
 * and enter animator sets over the visible grid children and the HomeFragment2 overlay.
 */
package app.folder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.fragment.app.K_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import setup.MenuCallback;
import animated.AnimatorDispatchListener;
import animated.ViewAnimatorListener;
import app.agenda.SessionTracker;
import app.anim.AnimSettings;
import app.anim.AnimTarget;
import app.anim.SurfaceHost;
import app.anim.TrailView;
import app.anim.TrailXUpdater;
import app.anim.TrailYUpdater;
import app.anim.TransitionAnimator;
import app.anim.TransitionLevel;
import app.calculator.KeyTouchListener;
import app.drag.DragController;
import app.drag.DragEndListener;
import app.drag.DragSession;
import app.drag.DropTarget;
import app.drawer.sheet.DrawerSheetFragment;
import app.drawer.sheet.PickerConfig;
import app.home.HomeGridItem;
import app.home.ItemType;
import app.hub.HubAppsRepository;
import app.icon.TransitionState;
import app.images.effects.WallpaperHelper;
import app.launcher.ui2.AnimationEndAction;
import app.launcher.ui2.RunnableWrapper;
import app.launcher.ui2.SpacingDecoration;
import app.launcher.util.LauncherUtils;
import app.launcher2.AppUtils;
import app.launcher2.AssetChangeHelper;
import app.launcher2.LauncherRoleHelper;
import app.launcher2.VaultManager;
import app.menu.CardItem;
import app.menu.ColumnBreak;
import app.menu.PopupMenuBuilder;
import app.onboarding.DispatchRunnable;
import app.onboarding.MainActivityTask;
import app.opus.launcher.AppSetupCallback;
import app.opus.launcher.InsetsListener;
import app.pin.ui.BiometricPinSheet;
import app.pin.ui.SetPinDialogFragment;
import app.prime.flow.AppSettings;
import app.search.HomeFragment2;
import app.theme.FontManager;
import app.theme.RefreshListener;
import app.theme.ThemeEvent;
import app.theme.ThemeManager;
import app.theme.ThemeSelectionListener;
import app.version.ListenerAdapter;
import app.widget.crash.Analytics;
import broadcast.BroadcastHelper;
import host.HostActivity;
import icons.DimensionHelper;
import install.InstallRunnable;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator;
import itemtouch.ItemView;
import itemtouch.RecyclerListener;
import app.layout.LayoutChangeListener;
import app.ui.animation.MotionUtils;
import app.gesture.Resolver;
import anim.TextAnimListener;
import app.sorting.ArticleComparator;
import tasks.DeferredTask;
import app.icon.load.NamedDaemonThreadFactory;
import app.wallpaper.ImageHelper;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * "Hub" page: a four-column grid of apps, folders and shortcuts with long-press
 * menus, drag-and-drop and enter/exit animations.
 */
public class HubFragment extends androidx.fragment.app.y_2
        implements ThemeSelectionListener, RefreshListener, SurfaceHost, DropTarget, DragEndListener {

    // Single-thread executor for background grid refreshes.
    public static final ExecutorService worker = Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(2));
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Built in Z from touchCallback; openApp asks it to show the dialog for a folder slot.
     */
    public FolderPopup gestureAdapter;
    public LauncherItem dragItem;
    /**
     * Popup of the currently open item menu; non-null only while that menu is showing. handleTouch
     * dismisses it when a drag starts, and resetDragState only drops the reference.
     */
    public WallpaperHelper shortcutPopup;
    /**
     * Raw screen coordinates taken on the first ACTION_MOVE after a menu opens; the drag slop is
     * measured from here.
     */
    public float downX;
    public float downY;
    /**
     * Item touch interceptor installed by ensureTouchListener while an item menu is open; null
     * means none is attached.
     */
    public RecyclerListener scrollListener;
    /**
     * Exit transition from ImageHelper.createShutdownAnimator; cancelAnimations cancels it
     * together with the exit trail set below.
     */
    public AnimatorSet exitTransition;
    public AnimatorSet exitAnimatorSet;
    /**
     * Set by cancelAnimations and cleared when a new level-3 exit starts.
     */
    public boolean animationCancelled;
    /**
     * Whole enter set built by the BOOT path of bindPresenter; cancelled and nulled whenever a new
     * transition begins or in T.
     */
    public AnimatorSet enterAnimator;
    /**
     * Trail animator set of the enter transition, kept so it can be cancelled separately.
     */
    public AnimatorSet overlayAnimator;
    /**
     * Views and text captured for the BOOT enter transition; MotionUtils.restore is given it when
     * that transition is interrupted.
     */
    public TransitionState transitionState;
    public boolean leaving;
    /**
     * Source cell hidden while a DragController drag is in flight; onDragEnd posts its restoration
     * and clears the field.
     */
    public View draggedView;
    /**
     * Popup for the empty-background menu, kept apart from shortcutPopup so the two menus can
     * coexist.
     */
    public WallpaperHelper heroPopup;
    public RecyclerView recyclerView;
    public FolderAdapter adapter;
    public HubAppsRepository hubModel;
    /**
     * Created in Z after adapter and hubModel exist; resetDragState and setHoverPosition rely on
     * it being set.
     */
    public DragHelper dropHelper;
    public FrameLayout overlayLayout;
    /**
     * Result of c0 in N, kept for later use.
     */
    public androidx.fragment.app.r_2 pickerLauncher;
    /**
     * True from the moment an item menu opens until the slop is crossed or the finger lifts or is
     * cancelled.
     */
    public boolean dragPending = false;
    /**
     * False until the first ACTION_MOVE records downX and downY, so that first move never starts a
     * drag.
     */
    public boolean dragMoved = false;
    /**
     * Adapter position of the slot whose menu is open; -1 when none.
     */
    public int pendingPosition = -1;

    /**
     * Six receivers that differ only by the index passed in. appsReceiver is registered in Z and
     * released in P; the others are registered in V and released in T.
     */
    public final LauncherEventReceiver appsReceiver = new LauncherEventReceiver(this, 0);
    public final LauncherEventReceiver heroLabelsReceiver = new LauncherEventReceiver(this, 1);
    public final LauncherEventReceiver hubCellsReceiver = new LauncherEventReceiver(this, 2);
    public final LauncherEventReceiver vaultReceiver = new LauncherEventReceiver(this, 3);
    /**
     * Snapshots of SessionTracker.getCount and HubAppsRepository.sequence. V compares them with
     * the current values and reloads the slots only when either has changed.
     */
    public int lastLayoutKey = SessionTracker.getCount();
    public int lastStyle = HubAppsRepository.sequence;
    public final LauncherEventReceiver packageRemovedReceiver = new LauncherEventReceiver(this, 4);
    public final LauncherEventReceiver themeReceiver = new LauncherEventReceiver(this, 5);

    // ── Exit / enter animation ─────────────────────────────────────────
    public final TransitionAnimator hubTransition = new TransitionAnimator(0);
    /**
     * AnimTarget list of the last level-3 exit; cancelAnimations and release hand it to
     * ImageHelper.resetViews.
     */
    public ArrayList hiddenViews = new ArrayList<>();
    /**
     * Fade transition used by the QUICK enter path; bindPresenter and T cancel it.
     */
    public final TransitionAnimator fadeTransition = new TransitionAnimator(1);

    // ── Live icon dragging ─────────────────────────────────────────────
    public int highlightedPosition = -1;
    /**
     * Folder slot currently scaled to 1.15 during hover, or -1.
     */
    public int scaledPosition = -1;
    /**
     * Filled slot currently slid toward swapTargetPosition as a swap preview, or -1. onDrop reads
     * swapTargetPosition to place the displaced item.
     */
    public int translatedPosition = -1;
    public int swapTargetPosition = -1;
    /**
     * Added to the DragController listeners in V and removed in P.
     */
    public final TaggedValue appsChangedListener = new TaggedValue(0, this);
    // Adapter position of the cell currently being dragged out of the Hub.
    public int dragSourcePosition = -1;

    /**
     * Shared with the FolderPopup created in Z.
     */
    public final ListenerAdapter touchCallback = new ListenerAdapter(10, this);

    /* ── Icon drag ─────────────────────────────────────────────────── */

    public static void resetDragState(HubFragment fragment) {
        // Clears the pending press-to-drag state. The popup is not dismissed here; only the
        // reference is dropped.
        fragment.shortcutPopup = null;
        fragment.dragPending = false;
        fragment.dragMoved = false;
        fragment.pendingPosition = -1;
        // Release touch interception so the RecyclerView can scroll again.
        RecyclerListener listener = fragment.scrollListener;
        if (listener != null) { fragment.recyclerView.removeOnItemTouchListener(listener); fragment.scrollListener = null; }
        DragHelper helper = fragment.dropHelper;
        // While a DragHelper drag is running the parent scroll lock stays in place; only an idle
        // helper unlocks it.
        if (helper.isDragging) return;
        helper.unlockParentScroll();
    }

    /**
     * Touch handling while a long-press menu is open: once the finger moves past the
     * slop, the menu closes and the pressed cell is dragged.
     */
    public static void handleTouch(HubFragment fragment, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // The first move only records the reference point, so the slop is measured from
                // where movement began, not from the long-press down event.
                if (!fragment.dragMoved) {
                    fragment.downX = event.getRawX(); fragment.downY = event.getRawY(); fragment.dragMoved = true;
                    return;
                }
                // Compares squared distances, so no square root is needed. With density 2.75 the
                // slop is 33 px; dx 20 and dy 30 give 400 + 900 = 1300, which is above 1089, so
                // the drag starts.
                float dx = event.getRawX() - fragment.downX, dy = event.getRawY() - fragment.downY;
                float slop = fragment.C().getDisplayMetrics().density * 12f;
                if (dy * dy + dx * dx > slop * slop) {
                    // Drag slop threshold — cache the position before reset.
                    int  savedPos  = fragment.pendingPosition;
                    fragment.dragPending    = false;
                    fragment.pendingPosition = -1;
                    fragment.dragMoved      = false;
                    WallpaperHelper popup = fragment.shortcutPopup;
                    if (popup != null) {
                        // onDismiss is cleared before dismissNow so closing the menu here does not
                        // run its BackgroundRefreshTask.
                        popup.onDismiss = null;
                        popup.dismissNow();
                        fragment.shortcutPopup = null;
                    }
                    // Interceptor removed so later touches reach the grid and the drag normally
                    // again.
                    if (fragment.scrollListener != null) { fragment.recyclerView.removeOnItemTouchListener(fragment.scrollListener); fragment.scrollListener = null; }

                    if (savedPos >= 0) {
                        // The holder is null when the cell is no longer laid out; both drag paths
                        // then do nothing.
                        final ItemView vh = (ItemView) fragment.recyclerView.findViewHolderForAdapterPosition(savedPos);
                        if (vh != null) {
                            final HostActivity host = fragment.x();
                            // The cross-page drag needs a MainActivity host with a DragController;
                            // otherwise control falls through to the DragHelper path below.
                            final DragController ctrl = (host instanceof MainActivity) ? ((MainActivity) host).dragController : null;
                            if (ctrl != null) {
                                final List<LauncherItem> items = fragment.adapter != null ? fragment.adapter.getItems() : null;
                                if (items != null && savedPos < items.size()) {
                                    LauncherItem slot = items.get(savedPos);
                                    // Skip empty slots
                                    if (!slot.isEmpty()) {
                                        // A slot that Resolver cannot convert also falls through
                                        // to the DragHelper path.
                                        final HomeGridItem item = Resolver.toGridItem(slot, 0, 0);
                                        if (item != null) {
                                            final View cv = vh.itemView;
                                            // The snapshot is only made for a laid-out cell,
                                            // because Bitmap.createBitmap rejects a zero width or
                                            // height.
                                            Bitmap srcBmp = (cv.getWidth() > 0 && cv.getHeight() > 0)
                                                    ? Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888)
                                                    : null;
                                            if (srcBmp != null) cv.draw(new Canvas(srcBmp));
                                            if (srcBmp != null) {
                                                int[] loc = new int[2];
                                                cv.getLocationOnScreen(loc);
                                                // The source position lets onDrop, onDragEnd,
                                                // findDropTarget and setTranslatedPosition tell an
                                                // intra-Hub drag from an external one.
                                                fragment.dragSourcePosition = savedPos;
                                                // Hide the source cell; onDragEnd restores it.
                                                fragment.draggedView = cv;
                                                cv.setVisibility(View.INVISIBLE);
                                                // Drag handles appear on empty slots, and the drop
                                                // indicator starts on the source slot itself.
                                                fragment.setBadgesVisible(true);
                                                fragment.setHoverPosition(savedPos);
                                                // The last two arguments are the finger's offset
                                                // inside the cell, so the snapshot keeps the grab
                                                // point under the finger. A cell at (100, 400)
                                                // grabbed at (130, 450) gives an offset of (30, 50).
                                                ctrl.startDrag(fragment, item, srcBmp,
                                                        (int) event.getRawX(), (int) event.getRawY(),
                                                        (int) (event.getRawX() - loc[0]),
                                                        (int) (event.getRawY() - loc[1]));
                                                // Returns so the DragHelper fallback below does not
                                                // also start a drag.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Fallback in-grid reorder through the ItemTouchHelper, skipped if one is
                        // already running; parent scroll is locked before the drag starts.
                        if (vh != null) {
                            DragHelper helper = fragment.dropHelper;
                            if (!helper.isDragging) {
                                helper.lockParentScroll();
                                helper.itemTouchHelper.startDrag(vh);
                                vh.getAdapterPosition();
                            }
                        }
                    }
                }
                return;
            }
            // Lifting or cancelling only disarms the pending drag; the menu, interceptor and
            // pendingPosition stay until resetDragState runs.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fragment.dragPending = false;
                fragment.dragMoved   = false;
                break;
        }
    }

    /** Collects visible, non-empty TextViews below [group] together with their texts. */
    public static void collectTextViews(ViewGroup group, List views, List texts) {
        // A hidden group is skipped with all its children. Recursion is depth first in child
        // order, and the two lists stay aligned, so views[i] shows texts[i].
        if (group.getVisibility() != View.VISIBLE) return;
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child == null || child.getVisibility() != View.VISIBLE) continue;
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                CharSequence text = tv.getText();
                if (text != null && text.length() > 0) {
                    views.add(tv);
                    texts.add(text.toString());
                }
            } else if (child instanceof ViewGroup) {
                collectTextViews((ViewGroup) child, views, texts);
            }
        }
    }

    /** Height of one Hub cell including paddings and the label area. */
    public static int computeCellHeight(Context context) {
        // Total is three spacings plus the top padding, the content height and the label block. At
        // density 2 that is 48 + 24 + content + labelBlock.
        float density = context.getResources().getDisplayMetrics().density;
        int topPadding = Math.round(12f * density);
        int spacing = Math.round(density * 8f);
        int contentHeight = FolderAdapter.computeItemHeight(context, Integer.MAX_VALUE);
        int labelBlock;
        // With labels on, the label block equals the content height. With labels off it is 50 dp
        // plus a 6 dp gap; the min with Integer.MAX_VALUE leaves the value unchanged.
        if (context.getSharedPreferences("opus_hero_prefs", Context.MODE_PRIVATE).getBoolean("hero_show_app_labels", true)) {
            labelBlock = contentHeight;
        } else {
            int gap = DimensionHelper.getInstance(context).dpToPx(6f);
            labelBlock = Math.min(DimensionHelper.getInstance(context).dpToPx(50f), Integer.MAX_VALUE) + gap;
        }
        return spacing * 2 + contentHeight + topPadding + spacing + labelBlock;
    }

    /** Adapter index of the folder with the same id as [item], or -1. */
    public final int indexOfApp(LauncherItem item) {
        // Only folders are matched, by id; any other item, or a folder with a null id, never gives
        // an index.
        ArrayList items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            LauncherItem slot = (LauncherItem) items.get(i);
            if (slot.isFolder()) {
                String id = slot.id;
                if (id != null && id.equals(item.id)) return i;
            }
        }
        return -1;
    }

    /** Nearest free slot by Euclidean distance on the 4-column grid, or -1 when full. */
    public final int nearestFreePosition(int pos) {
        if (adapter == null) return -1;
        ArrayList items = adapter.getItems();
        // Row and column come from the four-column grid. For pos 6 (row 1, col 2), empty slots 3
        // and 9 both score 2. Index 3 wins because only a strictly smaller distance replaces the
        // best, so ties keep the lower index.
        int col = pos % 4, row = pos / 4;
        int best = -1, bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < items.size(); i++) {
            LauncherItem slot = (LauncherItem) items.get(i);
            if (slot.isEmpty()) {
                int dc = i % 4 - col, dr = i / 4 - row;
                int dist = dr * dr + dc * dc;
                if (dist < bestDist) { best = i; bestDist = dist; }
            }
        }
        return best;
    }

    /** Long-press menu for a filled slot (folder, shortcut or app). */
    public final void showAppMenu(int position, LauncherItem app, View anchor) {
        // Does nothing for a null or empty slot, or when the H() check fails.
        if (app == null || app.isEmpty() || !H()) return;
        // Only one item menu may be open, so any earlier one is closed first.
        if (shortcutPopup != null) { shortcutPopup.dismiss(); shortcutPopup = null; }

        final Context ctx = f0();

        // ── Folder ───────────────────────────────────────────────────────
        if (app.isFolder()) {
            // Each branch arms the press-to-drag path the same way: it remembers the slot,
            // installs the interceptor and locks parent scroll before building the popup.
            pendingPosition = position;
            dragPending = true;
            dragMoved   = false;

            ensureTouchListener();
            dropHelper.lockParentScroll();

            PopupMenuBuilder pb = new PopupMenuBuilder(ctx, anchor);
            pb.anchorView = anchor;
            // Folder menu ids 20 and 21 go to a PageItemListener built with mode 0. The shortcut
            // branch uses mode 1 and the app branch mode 2.
            pb.addItem(20, R.drawable.ic_add_white,    D(R.string.add_apps));
            pb.addDangerItem(21, R.drawable.ic_bin, D(R.string.remove));
            pb.state = new PageItemListener(this, position, 0);
            shortcutPopup = pb.build();
            shortcutPopup.onDismiss = new BackgroundRefreshTask(this, 0);
            return;
        }

        // ── Shortcut ─────────────────────────────────────────────────────
        if (app.isShortcut()) {
            pendingPosition = position;
            dragPending = true;
            dragMoved   = false;
            ensureTouchListener();
            dropHelper.lockParentScroll();
            PopupMenuBuilder pb = new PopupMenuBuilder(ctx, anchor);
            pb.anchorView = anchor;
            pb.addDangerItem(12, R.drawable.ic_bin, D(R.string.remove));
            pb.state = new PageItemListener(this, position, 1);
            shortcutPopup = pb.build();
            shortcutPopup.onDismiss = new BackgroundRefreshTask(this, 0);
            return;
        }

        // The header falls back to the package name when the item has no label.
        final String label = app.label != null ? app.label : app.packageName;
        final String pkg   = app.packageName;

        // ── App shortcuts (only while this launcher is the default home) ──
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        // Shortcuts are queried only when the package is known, this package resolves as the
        // default HOME activity, and the show_app_shortcuts preference (default true) is on.
        // LauncherApps.getShortcuts throws SecurityException for a caller that is not the default
        // launcher.
        if (pkg != null) {
            Intent homeProbe = new Intent(Intent.ACTION_MAIN);
            homeProbe.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo defaultInfo = ctx.getPackageManager().resolveActivity(homeProbe, PackageManager.MATCH_DEFAULT_ONLY);
            boolean isDefaultHome = defaultInfo != null
                    && defaultInfo.activityInfo != null
                    && ctx.getPackageName().equals(defaultInfo.activityInfo.packageName);
            if (isDefaultHome && ctx.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE).getBoolean("show_app_shortcuts", true)) {
                try {
                    LauncherApps la = (LauncherApps) ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                    if (la != null) {
                        LauncherApps.ShortcutQuery q = new LauncherApps.ShortcutQuery();
                        q.setPackage(pkg);
                        q.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
                                | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
                                | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST);
                        List<ShortcutInfo> raw = la.getShortcuts(q, app.userHandle);
                        if (raw != null && !raw.isEmpty()) {
                            // Sorted with ArticleComparator, then cut to at most three entries by
                            // copying the first three.
                            raw.sort(new ArticleComparator(21));
                            shortcuts = raw.size() > 3 ? new ArrayList<>(raw.subList(0, 3)) : raw;
                        }
                    }
                } catch (SecurityException | IllegalStateException ignore) { }
            }
        }

        // ── Vault state ───────────────────────────────────────────────────
        final VaultManager vault     = VaultManager.getInstance(ctx);
        // Both vault flags are checked for the item's own user, so the same package can differ
        // between profiles.
        boolean vaulted      = app.packageName != null && vault.isHiddenForUser(app.packageName, app.userHandle);
        boolean passwordLocked = app.packageName != null && vault.isLockedForUser(app.packageName, app.userHandle);

        PopupMenuBuilder pb = new PopupMenuBuilder(ctx, anchor);
        pb.anchorView = anchor;
        // Header
        if (passwordLocked)
            pb.addHeader(label);
        else
            pb.addHeaderWithAction(label, R.drawable.ic_uninstall, new DispatchRunnable(this, 4, app));
        // Locked items get a plain header, while the others get one with the ic_uninstall action
        // wrapped in a DispatchRunnable.
        pb.addDivider();

        // Shortcut rows are left out for password-locked apps.
        if (!shortcuts.isEmpty() && !passwordLocked) {
            LauncherApps la = (LauncherApps) ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            int dpi = ctx.getResources().getDisplayMetrics().densityDpi;
            for (ShortcutInfo s : shortcuts) {
                Drawable icon = null;
                if (la != null) {
                    // An icon that fails to load leaves the row without an icon rather than
                    // dropping it.
                    try { icon = la.getShortcutIconDrawable(s, dpi); } catch (Exception ignore) {}
                }
                CharSequence lbl = s.getShortLabel();
                // The label falls back from the short label to the long label, then to an empty
                // string.
                if (lbl == null || lbl.length() == 0) lbl = s.getLongLabel();
                if (lbl == null) lbl = "";
                pb.addIconItem(icon, lbl, new DeferredTask(this, ctx, s, 21, false));
            }
            pb.addDivider();
        }

        pendingPosition = position;
        dragPending = true;
        dragMoved   = false;
        ensureTouchListener();
        dropHelper.lockParentScroll();

        // Actions
        pb.addItem(13, R.drawable.ic_add_white, D(R.string.app_info));
        // Labels of ids 10 and 11 flip with the current hidden and locked state; handleMenuAction
        // rechecks that state when the item is chosen.
        pb.addItem(10, R.drawable.ic_hide, D(vaulted ? R.string.vault_show : R.string.vault_hide));
        pb.addItem(11, R.drawable.ic_secure, D(passwordLocked ? R.string.vault_remove_lock : R.string.vault_lock));
        pb.addDangerItem(12, R.drawable.ic_bin, D(R.string.remove));

        pb.state = new PageItemListener(this, position, 2);
        shortcutPopup = pb.build();
        shortcutPopup.onDismiss = new BackgroundRefreshTask(this, 0);
    }

    /**
     * Opens a folder, shortcut or app; vault-locked apps require authentication first.
     */
    public final void openApp(int position, LauncherItem item, View anchorView) {
        // A folder opens its dialog instead of launching anything.
        if (item.isFolder()) {
            recyclerView.findViewHolderForAdapterPosition(position);
            gestureAdapter.showFolderDialog(item);
            return;
        }
        UserHandle user = null;
        // A shortcut needs an intent URI or a shortcut id. Without both it falls through to the
        // package launch path below.
        if (item.isShortcut() && (item.intentUri != null || item.shortcutId != null)) {
            if ("seed_settings_v1".equals(item.iconId)) {
                Analytics.logEvent(null, "settings_open_from_hub");
            }
            HostActivity activity = e0();
            String pkg = item.packageName;
            String shortcutId = item.shortcutId;
            // A serial of 0 leaves the user null for launchWithFallback.
            if (item.userSerial != 0L) {
                user = LauncherUtils.userForSerial(f0(), item.userSerial);
            }
            // A failed launch shows a toast naming the item.
            if (!LauncherUtils.launchWithFallback(activity, pkg, shortcutId, user, item.intentUri, anchorView, this)) {
                Toast.makeText(f0(), E(R.string.app_launch_failed, item.label), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (item.packageName != null &&
                VaultManager.getInstance(f0()).isLockedForUser(item.packageName, item.userHandle)) {
            // The anchor is held weakly, so a launch waiting for authentication keeps no strong
            // reference to the view.
            WeakReference anchorRef = anchorView != null
                    ? new WeakReference<>(anchorView) : null;
            requireVaultAuth(new DeferredTask(this, item, anchorRef, 22));
            return;
        }
        LauncherUtils.launchApp(e0(), item.packageName, item.activityName, item.userHandle, anchorView, this);
    }

    /** Opens the app picker to fill the Hub or the given folder. */
    public final void showAppPicker(LauncherItem targetApp) {
        PickerConfig cfg = new PickerConfig();
        cfg.displayMode = 1;
        if (targetApp != null) {
            // A folder holds 12 items. A folder with 9 items allows 3 picks, and a full one shows
            // a toast and returns. For a null target no selection limit is set.
            int folderSlots = 12 - ((ArrayList) targetApp.getFolderItems()).size();
            if (folderSlots <= 0) {
                Toast.makeText(f0(), D(R.string.hub_folder_full), Toast.LENGTH_SHORT).show();
                return;
            }
            cfg.maxSelection = folderSlots;
        }
        // Excludes packages of filled top-level slots; items inside folders are not scanned.
        ArrayList existingPkg = new ArrayList<>();
        ArrayList items = adapter.getItems();
        for (int i = 0, n = items.size(); i < n; i++) {
            LauncherItem slot = (LauncherItem) items.get(i);
            String pkg;
            if (!slot.isEmpty() && (pkg = slot.packageName) != null) existingPkg.add(pkg);
        }
        cfg.excludedPackages = existingPkg;
        DrawerSheetFragment sheet = DrawerSheetFragment.newInstance(cfg);
        // The picked apps go to an AppSetupCallback carrying targetApp, which is null when filling
        // the Hub itself.
        sheet.itemCallback = new AppSetupCallback(this, 18, targetApp);
        sheet.s0(B(), "hub_app_picker");
    }

    /** Reloads all slots from the repository. */
    public final void reloadApps() {
        if (adapter == null || hubModel == null) return;
        // Each loaded slot replaces the adapter entry at the same index, followed by a single full
        // refresh and a background refresh on the worker.
        ArrayList items = hubModel.loadSlots();
        for (int i = 0; i < items.size(); i++) {
            adapter.replaceItem(i, (LauncherItem) items.get(i));
        }
        adapter.notifyDataSetChanged();
        BackgroundRefreshTask refreshTask = new BackgroundRefreshTask(this, 2);
        worker.execute(refreshTask);
    }

    /** Runs [action] after vault authentication (PIN setup when no PIN exists yet). */
    public final void requireVaultAuth(Runnable action) {
        if (!H()) return;
        // Without a PIN, the PIN setup dialog runs the action once it completes. With a PIN, the
        // biometric or PIN sheet does. Both use the tag vault_auth.
        if (!VaultManager.getInstance(f0()).hasPin()) {
            SetPinDialogFragment pinDialog = SetPinDialogFragment.newInstance(0);
            pinDialog.listener = new app.tasks.RunnableCallback(action);
            pinDialog.s0(B(), "vault_auth");
            return;
        }
        BiometricPinSheet sheet = new BiometricPinSheet();
        sheet.listener = new RunnableWrapper(action, 1);
        sheet.s0(B(), "vault_auth");
    }

    /**
     * Label for a dropped item: the package manager's label when a package is known.
     */
    public final String appLabel(HomeGridItem item) {
        String pkg = item.packageName;
        // Looks up the installed label; any lookup failure, such as an unknown package, returns
        // the package name instead.
        if (pkg != null && !pkg.isEmpty()) {
            try {
                PackageManager pm = f0().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
                return pm.getApplicationLabel(ai).toString();
            } catch (Exception ignore) {
                return pkg;
            }
        }
        return item.shortcutLabel;
    }

    /** Scale the slot position during drag hover. */
    public final void setScaledPosition(int p) {
        // Passing -1 only resets the previous cell, because scaleCell ignores negative positions.
        if (p == scaledPosition) return;
        scaleCell(scaledPosition, 1f);
        scaleCell(p, 1.15f);
        scaledPosition = p;
    }

    /** Show the drag handle on every empty slot — or hide them all. */
    public final void setBadgesVisible(boolean visible) {
        // Only currently attached children are updated; the adapter's selection mode covers cells
        // bound later. Handles show only on empty slots, and alpha is forced back to 1 each time.
        if (adapter != null) adapter.setSelectionMode(visible);
        if (recyclerView != null && adapter != null) {
            ArrayList items = adapter.getItems();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                int pos = recyclerView.getChildAdapterPosition(child);
                // Skips children without a valid adapter position, such as -1 during a layout
                // change.
                if (pos < 0 || pos >= items.size()) continue;
                View h = child.findViewById(R.id.hub_slot_drag_handle);
                if (h == null) continue;
                h.setAlpha(1f);
                h.setVisibility(visible && ((LauncherItem) items.get(pos)).isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** Scale a single Hub cell. */
    public final void scaleCell(int pos, float factor) {
        // Negative positions and cells that are not laid out are ignored.
        if (pos < 0 || recyclerView == null) return;
        ItemView vh = (ItemView) recyclerView.findViewHolderForAdapterPosition(pos);
        if (vh != null) T_2.u(T_2.m(vh.itemView, factor, factor, 120L));
    }

    /** Long-press menu on the empty Hub background. */
    public final void showHubMenu(float x, float y) {
        if (!H()) return;
        // Re-opening the background menu closes the previous one first.
        if (heroPopup != null) { heroPopup.dismiss(); heroPopup = null; }

        final Context ctx = f0();
        PopupMenuBuilder pb = new PopupMenuBuilder(ctx, overlayLayout);
        // Anchored at the touch point on the overlay rather than at a view.
        pb.anchorX = x;
        pb.anchorY = y;

        boolean isDefault = LauncherRoleHelper.isDefaultLauncher(ctx);
        ArrayList menuItems = pb.items;
        // A CardItem is placed ahead of the header only when this app is not the default launcher.
        if (!isDefault) {
            menuItems.add(new CardItem(new MenuCallback(x(), 2)));
        }
        pb.addHeader(D(R.string.settings));
        pb.addItem(1, R.drawable.ic_show_notes, D(R.string.note));
        pb.addItem(2, R.drawable.ic_swipe, D(R.string.pages_setting));
        pb.addItem(3, R.drawable.ic_folder, D(R.string.favorites_setting));
        // Splits the list so actions 1 to 3 come before the ColumnBreak and 6, 4 and 5 after it;
        // ShortcutActions handles the clicks.
        menuItems.add(new ColumnBreak());
        pb.addItem(6, R.drawable.ic_more, D(R.string.action_settings));
        pb.addItem(4, R.drawable.ic_gesture, D(R.string.gestures));
        pb.addItem(5, R.drawable.ic_tips, D(R.string.help_feedback));

        pb.state = new ShortcutActions(this);
        heroPopup = pb.build();
    }

    /** Position under a raw screen coordinate, or -1 when outside the grid. */
    public final int positionAt(int screenX, int screenY) {
        // Raw screen coordinates become grid-local by subtracting the grid's screen origin, since
        // child bounds are relative to the RecyclerView. With the grid at (0, 300), a touch at
        // (150, 500) tests (150, 200). Edges are inclusive, so the first child in child order wins
        // on a shared edge.
        if (recyclerView != null) {
            int[] loc = new int[2];
            recyclerView.getLocationOnScreen(loc);
            float x = screenX - loc[0], y = screenY - loc[1];
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (x >= child.getLeft() && x <= child.getRight()
                        && y >= child.getTop() && y <= child.getBottom())
                    return recyclerView.getChildAdapterPosition(child);
            }
        }
        return -1;
    }

    @Override
    public final void N(Bundle s) {
        super.N(s);
        // The result of registering ShortcutActions with this contract is kept in pickerLauncher.
        K_2 contract = new K_2(6);
        pickerLauncher = (androidx.fragment.app.r_2) c0(new ShortcutActions(this), contract);
    }

    /** Empty slot where a dropped item lands — the hovered one if empty, else the first empty one. */
    public final int findAppDropIndex(DragSession session) {
        ArrayList items = adapter.getItems();
        // Prefers the hovered slot when it is empty; otherwise takes the lowest-index empty slot,
        // not the nearest one.
        if (items.isEmpty()) return -1;
        int hitPos = positionAt(session.currentX, session.currentY);
        if (hitPos >= 0 && hitPos < items.size() && ((LauncherItem) items.get(hitPos)).isEmpty())
            return hitPos;
        for (int i = 0; i < items.size(); i++) {
            LauncherItem slot = (LauncherItem) items.get(i);
            if (slot.isEmpty()) return i;
        }
        return -1;
    }

    @Override
    public final View O(LayoutInflater inf, ViewGroup parent) {
        // attachToRoot is false, so the inflated view is returned unattached.
        return inf.inflate(R.layout.fragment_hub_grid, parent, false);
    }

    /** Slides the hovered filled cell towards the slot it would move to on drop. */
    public final void setTranslatedPosition(int gapPos) {
        // A repeated position is a no-op. Otherwise the previous preview is cleared first, so at
        // most one cell is slid at a time.
        if (gapPos == translatedPosition) return;
        clearSwapPreview();
        if (gapPos < 0 || adapter == null) return;
        ArrayList items = adapter.getItems();
        // Only a filled cell slides; hovering an empty slot leaves no preview.
        if (gapPos >= items.size() || ((LauncherItem) items.get(gapPos)).isEmpty()) return;

        // An intra-Hub drag previews a swap into the source slot; an external drag previews the
        // move to the nearest free slot.
        int targetPos = dragSourcePosition >= 0 ? dragSourcePosition : nearestFreePosition(gapPos);
        if (targetPos < 0 || targetPos == gapPos) return;
        View movingView = null;
        ItemView vh;
        if (gapPos >= 0 && recyclerView != null && (vh = (ItemView) recyclerView.findViewHolderForAdapterPosition(gapPos)) != null)
            movingView = vh.itemView;
        View targetView = null;
        if (targetPos >= 0 && recyclerView != null) {
            vh = (ItemView) recyclerView.findViewHolderForAdapterPosition(targetPos);
            if (vh != null) targetView = vh.itemView;
        }
        if (movingView == null || targetView == null) return;
        // The translation is the difference in left and top, so the cell appears over its target.
        // Moving from left 200 to left 600 gives translationX 400.
        T_2.u(movingView.animate().translationX(targetView.getLeft() - movingView.getLeft())
                .translationY(targetView.getTop() - movingView.getTop()).setDuration(150L));
        // Recorded only once the animation has started; onDrop uses swapTargetPosition to place
        // the displaced item.
        translatedPosition = gapPos;
        swapTargetPosition = targetPos;
    }

    @Override
    public final void P() {
        // Removes this page as a drop target, clears it as the active target, detaches
        // appsChangedListener and unregisters appsReceiver, which Z registered.
        HostActivity host = x();
        DragController ctrl = (host instanceof MainActivity) ? ((MainActivity) host).dragController : null;
        if (ctrl != null) {
            ctrl.dropTargets.remove(this);
            if (ctrl.dropTarget == this) ctrl.dropTarget = null;
            ctrl.listeners.remove(appsChangedListener);
        }
        Context context = f0();
        Handler handler = AssetChangeHelper.mainHandler;
        BroadcastHelper.getInstance(context.getApplicationContext()).unregister(appsReceiver);
        a0 = true;
    }

    @Override
    public final void T() {
        // Stops every enter-related animation and restores captured views before the receivers and
        // listeners added in V are released.
        fadeTransition.cancel();
        leaving = true;
        Animator enter = enterAnimator;
        if (enter != null) { enterAnimator = null; enter.cancel(); }
        Animator overlay = overlayAnimator;
        if (overlay != null) { overlayAnimator = null; overlay.cancel(); }
        TransitionState state = transitionState;
        if (state != null) MotionUtils.restore(state);
        BroadcastHelper.getInstance(f0()).unregister(heroLabelsReceiver);
        // These four unregister calls tolerate IllegalArgumentException; the heroLabelsReceiver
        // call above is not wrapped.
        try { BroadcastHelper.getInstance(f0()).unregister(hubCellsReceiver); } catch (IllegalArgumentException ignored) { }
        try { BroadcastHelper.getInstance(f0()).unregister(vaultReceiver);   } catch (IllegalArgumentException ignored) { }
        try { BroadcastHelper.getInstance(f0()).unregister(packageRemovedReceiver); } catch (IllegalArgumentException ignored) { }
        try { BroadcastHelper.getInstance(f0().getApplicationContext()).unregister(themeReceiver); } catch (IllegalArgumentException ignored) { }
        ThemeManager.get(f0()).removeListener(this);
        FontManager.get(f0()).removeListener(this);
        a0 = true;
    }

    @Override
    public final void V() {
        a0 = true;
        HostActivity host = x();
        DragController ctrl = (host instanceof MainActivity) ? ((MainActivity) host).dragController : null;
        if (ctrl != null) {
            // Registration here is undone in P.
            ctrl.addDropTarget(this);
            ctrl.listeners.add(appsChangedListener);
            // A drag may already be running when the page comes back.
            final DragSession s = ctrl.session;
            // When an app drag is already in progress, the refresh is posted to the grid so it
            // runs on a later main-thread pass.
            if (s != null && Resolver.isAppType(s.source.type)) {
                View grid = recyclerView;
                if (grid != null) grid.post(new BackgroundRefreshTask(this, 1));
            }
        }
        // Hero label setting changed → instant UI
        BroadcastHelper.getInstance(f0()).register(heroLabelsReceiver,
                new IntentFilter("opus.action.HERO_LABELS_CHANGED"));
        // Reads the label preference (default true) each time and rebinds every cell.
        if (adapter != null) {
            SharedPreferences hp = f0().getSharedPreferences("opus_hero_prefs", Context.MODE_PRIVATE);
            adapter.showLabels = hp.getBoolean("hero_show_app_labels", true);
            adapter.notifyDataSetChanged();
        }
        BroadcastHelper.getInstance(f0()).register(hubCellsReceiver, new IntentFilter("zennotec.launcher.opus.action.HUB_CELLS_CHANGED"));
        BroadcastHelper.getInstance(f0()).register(vaultReceiver, new IntentFilter("opus.ACTION_VAULT_HIDDEN_CHANGED"));
        BroadcastHelper.getInstance(f0()).register(packageRemovedReceiver, new IntentFilter("zennotec.launcher.opus.action.PACKAGE_REMOVED"));
        {
            // Reloads only when either value differs from the stored snapshot; the snapshot is
            // updated before reloadApps runs.
            int curCount = SessionTracker.getCount();
            int curStyle = HubAppsRepository.sequence;
            if (curCount != lastLayoutKey || curStyle != lastStyle) {
                lastLayoutKey = curCount; lastStyle = curStyle;
                reloadApps();
            }
        }
        app.launcher.util2.LauncherUtils.registerBadgeReceiver(f0(), themeReceiver);
        ThemeManager themeManager = ThemeManager.get(f0());
        themeManager.addListener(this);
        // Both calls just rebind the adapter, so the current theme and font take effect
        // immediately as well as on later changes.
        onThemeSelected(themeManager.theme);
        FontManager.get(f0()).addListener(this);
        onRefresh();
    }

    @Override
    public final void X() {
        a0 = true;
        // Rebinds the grid for the current theme.
        onThemeSelected(ThemeManager.get(f0()).theme);
    }

    @Override
    public final void Z(View view, Bundle state) {
        overlayLayout = view.findViewById(R.id.hub_overlay);
        recyclerView = view.findViewById(R.id.hub_grid);
        Context context = f0();
        // The repository is kept in hubModel and also used locally to load the initial slots.
        HubAppsRepository repository = hubModel = new HubAppsRepository(context);
        ListenerAdapter cb = touchCallback;
        gestureAdapter = new FolderPopup(cb);
        ArrayList items = repository.loadSlots();
        adapter = new FolderAdapter(items, this);
        // 4-column grid for the Hub.
        f0();
        // Four columns must match the % 4 and / 4 arithmetic in nearestFreePosition, onDrop and
        // moveAppInto.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setHasFixedSize(true);
        // 8 dp of spacing between cells, scaled by display density.
        int spacingPx = Math.round(C().getDisplayMetrics().density * 8f);
        recyclerView.addItemDecoration(new SpacingDecoration(spacingPx, 1));
        recyclerView.setAdapter(adapter);

        // Drop helper — after adapter and hubModel are assigned.
        f0();
        dropHelper = new DragHelper(recyclerView, adapter, hubModel, this);
        View decorTarget = overlayLayout.findViewById(R.id.hub_pill_decor_target);
        // The decor target is optional; when it exists it becomes the DragHelper's dragView, which
        // setHoverPosition hides.
        if (decorTarget != null) dropHelper.dragView = decorTarget;
        dropHelper.target = new ShortcutActions(this);

        recyclerView.addOnLayoutChangeListener(new LayoutChangeListener(1, this));

        GestureDetector gestureDetector = new GestureDetector(f0(), new LauncherGestureListener(0, this));
        // Gestures on the grid itself reach LauncherGestureListener through an item touch listener
        // that lives alongside the menu interceptor.
        recyclerView.addOnItemTouchListener(new RecyclerListener(4, gestureDetector));

        boolean showLabels = f0().getSharedPreferences("opus_hero_prefs", Context.MODE_PRIVATE)
                .getBoolean("hero_show_app_labels", true);
        adapter.showLabels = showLabels;
        adapter.notifyDataSetChanged();

        BackgroundRefreshTask bgRunnable = new BackgroundRefreshTask(this, 2);
        // After the synchronous load, a background refresh runs on the single worker thread.
        worker.execute(bgRunnable);

        // Background touches and long presses go to the overlay, not to the grid cells.
        overlayLayout.setOnTouchListener(new KeyTouchListener(2, this));
        overlayLayout.setOnLongClickListener(new ActionLongClickListener(1, this));

        // Registered here and unregistered in P.
        AssetChangeHelper.registerAssetReceiver(f0(), appsReceiver);
    }

    // ── Exit animation ─────────────────────────────────────────────────

    @Override
    public final void animateView(View swiped, Runnable onDone) {
        Context ctx = z();
        // When z() returns null the callback runs immediately with no animation.
        if (ctx == null) { onDone.run(); return; }
        // Launch type 3 drops to 2 when AnimSettings.canAnimate is false, which sends it down the
        // hubTransition path below.
        int level = AnimSettings.getInstance(ctx).getLaunchType(1);
        if (level == 3 && !AnimSettings.canAnimate(ctx)) level = 2;

        if (level == 3) {
            cancelAnimations();
            TransitionAnimator hubAnim = hubTransition;
            // The generic hub transition is stopped and reset before the custom level-3 exit takes
            // over.
            hubAnim.cancelled = true;
            Animator running = hubAnim.animatorSet;
            if (running != null) { hubAnim.animatorSet = null; running.cancel(); }
            hubAnim.reset();

            HostActivity activity = x();
            if (activity == null) { onDone.run(); return; }

            // Everything except the swiped view takes part in the animation.
            ArrayList<View> skipExclusion = visibleChildrenExcept(swiped);
            FrameLayout homeOverlay = S instanceof HomeFragment2
                    ? ((HomeFragment2) S).contentContainer : null;

            // Each grid child except the swiped one is a type-1 target with offset 0. The
            // HomeFragment2 overlay, when present, is added as a type-2 target with 12.
            ArrayList<AnimTarget> targets = new ArrayList<>(skipExclusion.size() + 1);
            for (View v : skipExclusion)
                targets.add(new AnimTarget(v, 1, 0f));
            if (homeOverlay != null)
                targets.add(new AnimTarget(homeOverlay, 2, 12f));

            animationCancelled = false;
            // Stored so cancelAnimations and release can put these views back.
            hiddenViews = targets;

            // ── Ring trail ────────────────────────────────────────────
            AnimatorSet trailAnim = null;
            View content = activity.findViewById(android.R.id.content);
            ViewGroup root = content instanceof ViewGroup ? (ViewGroup) content : null;
            if (root != null) {
                TrailView trail = new TrailView(activity, 1);
                // The trail covers the whole content root, since -1 is MATCH_PARENT.
                root.addView(trail, new FrameLayout.LayoutParams(-1, -1));

                // Wave and collapse run 250 ms each in parallel; the 30 ms fade starts at 250 ms,
                // so the trail ends at 280 ms.
                ValueAnimator wave = ValueAnimator.ofFloat(0f, 1f);
                wave.setDuration(250);
                wave.setInterpolator(new AccelerateInterpolator(1.4f));
                wave.addUpdateListener(new TrailYUpdater(trail, 0));

                ValueAnimator collapse = ValueAnimator.ofFloat(0f, 1f);
                collapse.setDuration(250);
                collapse.setInterpolator(new DecelerateInterpolator());
                collapse.addUpdateListener(new TrailYUpdater(trail, 1));

                ValueAnimator fadeOut = ValueAnimator.ofFloat(1f, 0f);
                fadeOut.setDuration(30);
                fadeOut.setStartDelay(250);
                fadeOut.addUpdateListener(new TrailYUpdater(trail, 2));

                trailAnim = new AnimatorSet();
                trailAnim.playTogether(wave, collapse, fadeOut);
                trailAnim.addListener(new AnimatorDispatchListener(12, trail));
                trailAnim.start();
            }
            exitAnimatorSet = trailAnim;

            // onDone is wrapped and handed to the shutdown animator's listener, not run directly.
            final AppSetupCallback done = new AppSetupCallback(this, 19, onDone);
            exitTransition = ImageHelper.createShutdownAnimator(swiped, targets,
                    new InsetsListener(27, done));
            return;
        }

        // Every other level animates the remaining grid children through hubTransition.animateIn.
        cancelAnimations();
        hubTransition.animateIn(ctx, 1, swiped, visibleChildrenExcept(swiped), onDone);
    }

    @Override
    public final void onDragEnd(DropTarget target, DragSession session, boolean internal) {
        // Only when a Hub cell was dragged and dropped on another target: the source slot is
        // cleared with DeferredAction mode 0 and the slots are saved.
        if (internal && target != this && dragSourcePosition >= 0 && adapter != null && hubModel != null && H()) {
            runWithoutAnimations(new DeferredAction(this, dragSourcePosition, 0), dragSourcePosition);
            hubModel.saveSlots(adapter.getItems());
        }
        // The hidden source cell is made visible again on the next post, whatever the outcome of
        // the drop.
        if (draggedView != null) {
            View v = draggedView;
            draggedView = null;
            v.post(new AnimationEndAction(v, 5));
        }
        setBadgesVisible(false);
        dragSourcePosition = -1;
    }

    @Override
    public final void getDropBounds(Rect r) {
        // An empty rect means no bounds. Otherwise the rect is the grid's screen-space area,
        // matching the raw coordinates used elsewhere.
        r.setEmpty();
        if (recyclerView == null || !H()) return;
        int[] loc = new int[2];
        recyclerView.getLocationOnScreen(loc);
        r.set(loc[0], loc[1], loc[0] + recyclerView.getWidth(), loc[1] + recyclerView.getHeight());
    }

    /**
     * Accepts plain app drags: reorders inside the Hub, drops onto a folder with room,
     * or drops into an empty slot.
     */
    @Override
    public final boolean acceptDrag(DragSession session) {
        if (recyclerView == null || adapter == null || hubModel == null || !H()) return false;
        // Drags whose source is not an app type are refused before any hit testing.
        if (!Resolver.isAppType(session.source.type)) return false; // plain apps only

        // A drag started from this page is always accepted; onDrop decides between a swap, a
        // folder move or a no-op.
        if (session.listener == this) return true; // intra-hub reorder

        int dropPos = positionAt(session.currentX, session.currentY);
        // For an external drag, either a folder with room under the finger or any empty slot is
        // enough to accept it.
        if (findDropTarget(dropPos, session) >= 0) return true; // folder drop
        return findAppDropIndex(session) >= 0;
    }

    @Override
    public final void finish() {
        // Clears the hub transition targets, cancels any exit animation and shows the launching
        // toast when z() is available.
        hubTransition.targets.clear();
        cancelAnimations();
        Context ctx = z();
        if (ctx != null)
            Toast.makeText(ctx, D(R.string.hub_launching), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final int getSurface() {
        return 1;
    }

    @Override
    public final void onRefresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public final void onThemeSelected(ThemeEvent sel) {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    // ── Drop receiving ─────────────────────────────────────────────────

    @Override
    public final boolean onDrop(DragSession session) {
        int freePos = -1;
        // The drop indicator is hidden before any guard, so it disappears even when the drop is
        // refused.
        setHoverPosition(-1);
        if (recyclerView == null || adapter == null || hubModel == null || !H()) return false;
        HomeGridItem item = session.source;
        DragEndListener source = session.listener;
        int hitPos = positionAt(session.currentX, session.currentY);

        // Cache swapTargetPosition before the previews are reset below.
        int savedSwapTarget = swapTargetPosition;
        int dropTarget = findDropTarget(hitPos, session);
        // Every child's translation and pending animation is reset, since the swap preview is
        // finished either way.
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                child.animate().cancel();
                child.setTranslationX(0f);
                child.setTranslationY(0f);
            }
            translatedPosition = -1;
            swapTargetPosition = -1;
        }
        setScaledPosition(-1);

        // An external item over a folder with room goes inside it.
        if (dropTarget >= 0 && source != this) {
            // External item dropped onto a folder
            ArrayList slots = adapter.getItems();
            if (dropTarget >= 0 && dropTarget < slots.size()) {
                LauncherItem hostApp = (LauncherItem) slots.get(dropTarget);
                if (hostApp.isFolder() && !hostApp.isFolderFull()) {
                    int[] slot = hostApp.findEmptyCell();
                    if (slot != null) {
                        LauncherItem dragged = Resolver.toLauncherItem(item, 0, appLabel(item));
                        if (dragged != null) {
                            // The folder cell index is row * 4 + column. Cell {2, 1} gives 1 * 4 +
                            // 2 = 6.
                            dragged.position = slot[1] * 4 + slot[0];
                            ((ArrayList) hostApp.getFolderItems()).add(dragged);
                            // Only the folder's own cell is refreshed, then all slots are saved.
                            runWithoutAnimations(new InstallRunnable(this, dropTarget, hostApp, 1), dropTarget);
                            hubModel.saveSlots(adapter.getItems());
                            return true;
                        }
                    }
                }
            }
        } else if (source == this) {
            // Intra-Hub: move into a folder or swap two slots
            if (dragSourcePosition >= 0) {
                ArrayList slots = adapter.getItems();
                if (hitPos >= 0 && hitPos < slots.size()) {
                    // Dropping a cell onto its own slot is accepted and changes nothing.
                    if (hitPos == dragSourcePosition) return true;
                    LauncherItem from = (LauncherItem) slots.get(dragSourcePosition);
                    LauncherItem to = (LauncherItem) slots.get(hitPos);
                    // A non-folder moved onto a folder with room goes inside it. position is reset
                    // to the source slot because moveAppInto empties the slot at that position and
                    // saves by itself.
                    if (!from.isFolder() && to.isFolder() && !to.isFolderFull()) {
                        from.position = dragSourcePosition;
                        runWithoutAnimations(new DeferredTask(this, from, to, 20));
                        dragSourcePosition = -1;
                        return true;
                    }
                    // Otherwise the two slots are swapped, and both positions are refreshed
                    // through the varargs array.
                    int[] positions = new int[2];
                    int fromPos = positions[0] = dragSourcePosition;
                    positions[1] = hitPos;
                    runWithoutAnimations(new PageWriteTask(this, hitPos, from, fromPos, to), positions);
                    hubModel.saveSlots(adapter.getItems());
                    dragSourcePosition = -1;
                    return true;
                }
            }
        } else {
            // ── External source → Hub slot ───────────────────────────
            ArrayList slots = adapter.getItems();
            // When the drop lands on a filled slot, the displaced item goes to the previewed swap
            // target, or to the nearest free slot. The drop is refused when neither exists.
            if (hitPos >= 0 && hitPos < slots.size() && !((LauncherItem) slots.get(hitPos)).isEmpty()) {
                // A filled slot is hit: its item moves to a free slot.
                freePos = savedSwapTarget >= 0 ? savedSwapTarget : nearestFreePosition(hitPos);
                if (freePos < 0) return false;
            } else {
                // A drop on an empty slot or outside the cells falls back to findAppDropIndex: the
                // hovered empty slot, else the first empty one.
                hitPos = findAppDropIndex(session);
            }
            if (hitPos >= 0) {
                LauncherItem dragged = Resolver.toLauncherItem(item, hitPos, appLabel(item));
                if (dragged != null) {
                    // Only a filled hit slot is displaced; when freePos is -1 nothing moves aside.
                    LauncherItem displaced = freePos >= 0 ? (LauncherItem) slots.get(hitPos) : null;
                    // Both slots are refreshed; runWithoutAnimations skips freePos when it is -1.
                    runWithoutAnimations(new PageWriteTask(this, displaced, freePos, hitPos, dragged), hitPos, freePos);
                    hubModel.saveSlots(adapter.getItems());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void release() {
        // Undoes both transitions and forces every grid child and the overlay back to full alpha
        // and zero translationY.
        hubTransition.reset();
        ImageHelper.resetViews(hiddenViews);
        FrameLayout overlay = null;
        ArrayList<View> all = new ArrayList<>(visibleChildrenExcept(null));
        if (S instanceof HomeFragment2) overlay = ((HomeFragment2) S).contentContainer;
        if (overlay != null) all.add(overlay);
        for (View v : all) {
            if (v == null) continue;
            v.setAlpha(1f);
            v.setTranslationY(0f);
        }
    }

    public final void cancelAnimations() {
        // Each field is cleared before cancel(), because cancel() notifies end listeners
        // synchronously and anything they trigger should find no running animator.
        animationCancelled = true;
        Animator exit = exitTransition;
        if (exit != null) { exitTransition = null; exit.cancel(); }
        Animator trail = exitAnimatorSet;
        if (trail != null) { exitAnimatorSet = null; trail.cancel(); }
        ImageHelper.resetViews(hiddenViews);
    }

    /** Moves a Hub item into a folder and leaves an empty slot behind. */
    public final void moveAppInto(LauncherItem hubApp, LauncherItem hostApp) {
        if (!hostApp.isFolder()) return;
        if (hostApp.isFolderFull()) {
            Toast.makeText(f0(), D(R.string.hub_folder_full), Toast.LENGTH_SHORT).show();
            return;
        }
        int[] slot = hostApp.findEmptyCell();
        if (slot == null) return;

        // hubApp.position must hold the Hub slot the item came from; an empty item is placed
        // there.
        int fullPos = hubApp.position;
        hubApp.position = slot[1] * 4 + slot[0];
        ((ArrayList) hostApp.getFolderItems()).add(hubApp);

        LauncherItem ghost = new LauncherItem(fullPos);
        adapter.replaceItem(fullPos, ghost);

        // The host is found by folder id and re-put into the adapter before saving, so the saved
        // list holds the updated folder.
        int hostPos = indexOfApp(hostApp);
        if (hostPos != -1) adapter.replaceItem(hostPos, hostApp);
        hubModel.saveSlots(adapter.getItems());
        if (hostPos != -1) adapter.notifyItemChanged(hostPos);
        adapter.notifyItemChanged(fullPos);
    }

    @Override
    public final void onDragEnter(DragSession session) {
        // Drag handles appear only for app drags; hover feedback is then computed as for a move.
        if (Resolver.isAppType(session.source.type)) setBadgesVisible(true);
        onDragMove(session);
    }

    /** Folder slot under [hitPos] that can take the dragged item, or -1. */
    public final int findDropTarget(int hitPos, DragSession session) {
        if (hitPos < 0 || adapter == null) return -1;
        // Folders never go into folders, and the drag source slot is never its own target.
        if (session.source.type == ItemType.FOLDER) return -1;
        ArrayList items = adapter.getItems();
        if (hitPos < items.size()) {
            LauncherItem hovered = (LauncherItem) items.get(hitPos);
            if (hovered.isFolder() && !hovered.isFolderFull() && hitPos != dragSourcePosition)
                return hitPos;
        }
        return -1;
    }

    // ── Enter animation ────────────────────────────────────────────────

    @Override
    public final void bindPresenter(MainActivityTask done) {
        Context ctx = z();
        // When z() returns null the callback runs immediately with no animation.
        if (ctx == null) { done.run(); return; }

        TransitionLevel level = AnimSettings.getInstance(ctx).getReturnMode(1);
        // BOOT drops to QUICK when AnimSettings.canAnimate is false.
        if (level == TransitionLevel.BOOT && !AnimSettings.canAnimate(ctx))
            level = TransitionLevel.QUICK;

        // Everything from earlier transitions is cancelled first; leaving stays true until the
        // BOOT path reaches its capture step.
        cancelAnimations();
        leaving = true;
        Animator enter = enterAnimator;
        if (enter != null) { enterAnimator = null; enter.cancel(); }
        Animator overlayAnim = overlayAnimator;
        if (overlayAnim != null) { overlayAnimator = null; overlayAnim.cancel(); }
        if (transitionState != null) MotionUtils.restore(transitionState);
        TransitionAnimator fade = fadeTransition;
        fade.cancelled = true;
        Animator running = fade.animatorSet;
        if (running != null) { fade.animatorSet = null; running.cancel(); }
        // Views the fade transition touched are reset before the new transition starts.
        Resolver.resetViews(fade.targets);
        ArrayList<View> allChildren = new ArrayList<>(visibleChildrenExcept(null));
        FrameLayout launcherOverlay = S instanceof HomeFragment2
                ? ((HomeFragment2) S).contentContainer : null;
        if (launcherOverlay != null) allChildren.add(launcherOverlay);

        // OFF resets all children and the overlay, then finishes at once.
        if (level == TransitionLevel.OFF) {
            Resolver.resetViews(allChildren);
            done.run();
            return;
        }

        // QUICK hands the children and overlay to the fade transition, which runs done itself.
        if (level == TransitionLevel.QUICK) {
            fade.animateOut(ctx, 1, allChildren, done);
            return;
        }

        // ── BOOT: trail + staggered reveal ────────────────────────────
        HostActivity activity = x();
        if (activity == null) { done.run(); return; }

        TransitionState st = new TransitionState();
        st.views      = new ArrayList<>();
        st.textViews  = new ArrayList<>();
        st.textValues = new ArrayList<>();
        ArrayList textValues = (ArrayList) st.textValues;
        ArrayList textViews = (ArrayList) st.textViews;
        ArrayList views = (ArrayList) st.views;
        st.overlay = S instanceof HomeFragment2 ? ((HomeFragment2) S).contentContainer : null;

        // Attached grid children are captured for the staggered fade.
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View c = recyclerView.getChildAt(i);
                if (c != null) views.add(c);
            }
        }

        // Capture overlay texts while still intact.
        FrameLayout textSource = (FrameLayout) st.overlay;
        // Overlay texts are saved before they are blanked below, so each can be typed back in
        // later.
        if (textSource != null)
            collectTextViews(textSource, textViews, textValues);

        leaving = false;
        transitionState = st;

        // ── Ring trail ────────────────────────────────────────────────
        AnimatorSet trailAnim = null;
        View content = activity.findViewById(android.R.id.content);
        ViewGroup rootGroup = content instanceof ViewGroup ? (ViewGroup) content : null;
        if (rootGroup != null) {
            // The entry trail runs a 500 ms accelerating advance alongside a 350 ms decelerating
            // collapse.
            TrailView trail = new TrailView(activity, 0);
            rootGroup.addView(trail, new FrameLayout.LayoutParams(-1, -1));

            ValueAnimator advance = ValueAnimator.ofFloat(0f, 1f);
            advance.setDuration(500);
            advance.setInterpolator(new AccelerateInterpolator());
            advance.addUpdateListener(new TrailXUpdater(trail, 0));

            ValueAnimator collapse = ValueAnimator.ofFloat(1f, 0f);
            collapse.setDuration(350);
            collapse.setInterpolator(new DecelerateInterpolator());
            collapse.addUpdateListener(new TrailXUpdater(trail, 1));

            trailAnim = new AnimatorSet();
            trailAnim.playTogether(advance, collapse);
            trailAnim.addListener(new AnimatorDispatchListener(11, trail));
            trailAnim.start();
        }
        overlayAnimator = trailAnim;

        // ── Motion + stagger + overlay rise ───────────────────────────
        final DispatchRunnable cbFinal = new DispatchRunnable(this, 5, done);

        MotionUtils.dp(activity, -8f);
        MotionUtils.dp(activity, 8f);
        View overlay = (FrameLayout) st.overlay;
        // The overlay starts 12 dp above its place with zero alpha.
        float overlayStartY = MotionUtils.dp(activity, -12f);

        // Hide everything before the first frame.
        if (overlay != null) {
            overlay.setAlpha(0f);
            overlay.setTranslationY(overlayStartY);
            overlay.setTranslationX(0f);
        }
        for (Object o : views) {
            View v = (View) o;
            if (v != null) v.setAlpha(0f);
        }
        for (Object o : textViews) {
            TextView tv = (TextView) o;
            if (tv != null) tv.setText("");
        }

        // Falls back to the display height when the decor view has not been measured yet.
        int screenH = activity.getWindow().getDecorView().getHeight();
        if (screenH <= 0) screenH = activity.getResources().getDisplayMetrics().heightPixels;

        ArrayList<Animator> animators = new ArrayList<>();

        MotionUtils.dp(activity, 8f);
        MotionUtils.dp(activity, 8f);
        FrameLayout riseOverlay = (FrameLayout) st.overlay;
        // Rises from -12 dp to 0 as it fades in.
        float overlayRiseY = -MotionUtils.dp(activity, 12f);

        // ── Overlay rise + fade ───────────────────────────────────────
        if (riseOverlay != null) {
            // Delays come from MotionUtils.staggerDelay for the view's position against the screen
            // height; each fade lasts 90 ms.
            long orDelay = MotionUtils.staggerDelay(riseOverlay, screenH);
            ObjectAnimator oAlpha = ObjectAnimator.ofFloat(riseOverlay, View.ALPHA, 0f, 1f);
            oAlpha.setStartDelay(orDelay); oAlpha.setDuration(90);
            oAlpha.setInterpolator(new DecelerateInterpolator());
            animators.add(oAlpha);

            ObjectAnimator oY = ObjectAnimator.ofFloat(riseOverlay, View.TRANSLATION_Y, overlayRiseY, 0f);
            oY.setStartDelay(orDelay); oY.setDuration(90);
            oY.setInterpolator(new DecelerateInterpolator());
            animators.add(oY);
        }

        for (Object o : views) {
            View v = (View) o;
            if (v == null) continue;
            long delay = MotionUtils.staggerDelay(v, screenH);
            ObjectAnimator a = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
            a.setStartDelay(delay); a.setDuration(90);
            a.setInterpolator(new DecelerateInterpolator());
            animators.add(a);
        }

        // The loop only runs over matching pairs of text view and saved value.
        int txtCount = Math.min(textViews.size(), textValues.size());
        for (int i = 0; i < txtCount; i++) {
            TextView tv = (TextView) textViews.get(i);
            CharSequence fv = (CharSequence) textValues.get(i);
            if (tv == null || fv == null) continue;
            // A text reappears 30 ms after its view's stagger delay, clamped to 0–440 ms. A delay
            // of 425 becomes 455 and is clamped to 440.
            long delay = MotionUtils.staggerDelay(tv, screenH) + 30L;
            if (delay > 440L) delay = 440L;
            if (delay < 0L)   delay = 0L;
            // A 1 ms animator serves as a timed trigger; ViewAnimatorListener is given the view
            // and its saved text.
            ValueAnimator txtVa = ValueAnimator.ofFloat(0f, 1f);
            txtVa.setDuration(1); txtVa.setStartDelay(delay);
            txtVa.addListener(new ViewAnimatorListener(tv, fv, 5, false));
            animators.add(txtVa);
        }

        AnimatorSet transformSet = new AnimatorSet();
        if (!animators.isEmpty()) transformSet.playTogether(animators);

        // The final callback hangs on this 500 ms animator, not on the staggered set.
        ValueAnimator rise = ValueAnimator.ofFloat(0f, 1f);
        rise.setDuration(500);
        rise.addListener(new TextAnimListener(st, 1, cbFinal));

        AnimatorSet full = new AnimatorSet();
        // With no child animators the set plays the rise alone rather than an empty stagger set.
        if (animators.isEmpty()) {
            full.playTogether(rise);
        } else {
            full.playTogether(transformSet, rise);
        }
        full.start();
        enterAnimator = full;
    }

    /** Intercepts touches on the grid while a long-press menu is open. */
    public final void ensureTouchListener() {
        // Installs the interceptor only once; it is removed again in resetDragState or when a drag
        // starts.
        if (scrollListener != null) return;
        RecyclerListener listener = scrollListener = new RecyclerListener(3, this);
        recyclerView.addOnItemTouchListener(listener);
    }

    /** Clear the swap preview animation from the last hover position. */
    public final void clearSwapPreview() {
        View swapView = null;
        // Slides the previewed cell back and clears both indices, even when that cell is no longer
        // laid out.
        if (translatedPosition >= 0 && recyclerView != null) {
            ItemView vh = (ItemView) recyclerView.findViewHolderForAdapterPosition(translatedPosition);
            if (vh != null) swapView = vh.itemView;
        }
        if (swapView != null)
            T_2.u(swapView.animate().translationX(0f).translationY(0f).setDuration(150L));
        translatedPosition = -1;
        swapTargetPosition = -1;
    }

    /** Hover feedback: scale a folder under the finger, otherwise show the slot indicator and swap preview. */
    @Override
    public final void onDragMove(DragSession session) {
        // When the drag is not over this target the hit is -1, so stale coordinates produce no
        // feedback.
        int hitPos = session.overTarget ? positionAt(session.currentX, session.currentY) : -1;
        int dropTarget = findDropTarget(hitPos, session);

        // Over a folder that can take the item, only the folder scales; the swap preview and the
        // slot indicator are cleared.
        if (dropTarget >= 0) {
            setScaledPosition(dropTarget);
            setTranslatedPosition(-1);
            setHoverPosition(-1);
            return;
        }

        setScaledPosition(-1);
        // The indicator goes to the hovered slot, or when over the target with no cell hit, to the
        // first empty slot. The slide preview follows the hit cell only.
        int gapPos = hitPos >= 0 ? hitPos : (session.overTarget ? findAppDropIndex(session) : -1);
        setHoverPosition(gapPos);
        setTranslatedPosition(hitPos);
    }

    /** RecyclerView children except [exclude] (null = no exclusion). */
    public final ArrayList visibleChildrenExcept(View exclude) {
        ArrayList out = new ArrayList<>();
        if (recyclerView != null)
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View c = recyclerView.getChildAt(i);
                // Children are not filtered by visibility; only those under exclude are left out.
                if (c != null && !TransitionAnimator.isDescendantOf(c, exclude)) out.add(c);
            }
        return out;
    }

    @Override
    public final void onDragExit(DragSession session) {
        // Clears the indicator, folder scale and swap preview together.
        setHoverPosition(-1);
        setScaledPosition(-1);
        clearSwapPreview();
    }

    /** Run [action] with the item animator disabled, then re-enable it;
     *  the given adapter positions are refreshed in between. */
    public final void runWithoutAnimations(Runnable action, int... invalidate) {
        if (recyclerView == null || adapter == null) return;
        // With the item animator removed, the changes made by action show without move or fade
        // animations. The saved animator is put back on the next post through DispatchRunnable.
        ItemAnimator saved = recyclerView.getItemAnimator();
        recyclerView.setItemAnimator(null);
        action.run();
        // Negative positions are skipped, so callers can pass -1 for "none".
        for (int ipos : invalidate) if (ipos >= 0) adapter.notifyItemChanged(ipos);
        recyclerView.post(new DispatchRunnable(this, 3, saved));
    }

    /** Returns the adapter index of the first empty slot, or -1 if the hub is full. */
    public final int firstEmptyIndex() {
        // Used by hasFreeSlot; the scan is in index order.
        ArrayList items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            LauncherItem slot = (LauncherItem) items.get(i);
            if (slot.isEmpty()) return i;
        }
        return -1;
    }

    /** Executes a clicked long-press menu item; vault actions require authentication. */
    public final void handleMenuAction(int actionId, int position) {
        switch (actionId) {
            // Showing an already hidden app only needs authentication (task 0). Hiding needs
            // premium, and without it the premium prompt appears instead of authentication (task
            // 1).
            case 10: { // Vault hide/show
                ArrayList items = adapter.getItems();
                if (position < 0 || position >= items.size()) break;
                LauncherItem app = (LauncherItem) items.get(position);
                if (app == null) break;
                final String pkg = app.packageName;
                if (pkg == null) break;
                final UserHandle hubUser = app.userHandle;
                if (VaultManager.getInstance(f0()).isHiddenForUser(pkg, hubUser)) {
                    requireVaultAuth(new VaultActionTask(this, pkg, hubUser, 0));
                    return;
                }
                if (!AppSettings.get(f0()).isPremium()) {
                    AppSettings.get(f0()).showPremium(f0());
                    return;
                }
                requireVaultAuth(new VaultActionTask(this, pkg, hubUser, 1));
                break;
            }
            // Authentication is required both to add a lock (task 3) and to remove one (task 2).
            case 11: { // Password lock
                ArrayList items = adapter.getItems();
                if (position < 0 || position >= items.size()) break;
                LauncherItem app = (LauncherItem) items.get(position);
                if (app == null) break;
                final String pkg2 = app.packageName;
                if (pkg2 == null) break;
                final UserHandle pwUser = app.userHandle;
                boolean isPwLocked = VaultManager.getInstance(f0()).isLockedForUser(pkg2, pwUser);
                requireVaultAuth(new VaultActionTask(this, pkg2, pwUser, isPwLocked ? 2 : 3));
                return;
            }
            // A shortcut's stored icon is deleted, then the slot becomes an empty item. Only that
            // single slot is saved.
            case 12: { // Remove the slot
                ArrayList items = adapter.getItems();
                if (position >= 0 && position < items.size()) {
                    LauncherItem hubSlot = (LauncherItem) items.get(position);
                    if (hubSlot.isShortcut() && hubSlot.iconId != null)
                        AppUtils.deleteIcon(f0(), hubSlot.iconId);
                }
                LauncherItem ghost = new LauncherItem(position);
                adapter.replaceItem(position, ghost);
                hubModel.saveSlot(ghost);
                adapter.notifyItemChanged(position);
                return;
            }
            // App info opens only when the slot has a package and the host is MainActivity;
            // otherwise nothing happens.
            case 13: { // App info
                ArrayList items = adapter.getItems();
                if (position < 0 || position >= items.size()) break;
                LauncherItem app = (LauncherItem) items.get(position);
                if (app != null && app.packageName != null && x() instanceof MainActivity) {
                    new app.wallpaper.ui.PackageActionTask((MainActivity) x(), app.packageName, 0).run();
                    return;
                }
                break;
            }
            // Ids without a case here, such as the folder ids 20 and 21, do nothing in this
            // method.
            default:
                break;
        }
    }

    /** Toasts and returns false when every slot is filled. */
    public final boolean hasFreeSlot() {
        // Shows a toast only in the full case.
        if (firstEmptyIndex() != -1) return true;
        Toast.makeText(f0(), D(R.string.hub_full), Toast.LENGTH_SHORT).show();
        return false;
    }

    /** Shows the drop indicator at [position], or hides it for a negative one. */
    public final void setHoverPosition(int position) {
        // A repeated position is a no-op. highlightedPosition is updated before the helper check,
        // so a null helper still records the position.
        if (position == highlightedPosition || recyclerView == null) return;
        highlightedPosition = position;
        DragHelper helper = dropHelper;
        if (helper == null) return;
        // A negative position hides the DragHelper's indicator view after cancelling its
        // animation; any other position moves the indicator there.
        if (position < 0) {
            View indicator = helper.dragView;
            if (indicator != null) {
                indicator.animate().cancel();
                helper.dragView.setVisibility(View.GONE);
            }
        } else {
            helper.showDropIndicator(position);
        }
    }
}
