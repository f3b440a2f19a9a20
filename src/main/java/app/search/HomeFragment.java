/*
 * Runs one home page of a pager: its items are read from storage on a background executor, merged
 * with any pins queued for the page, and handed back to the main thread, and after each change the
 * grid's whole item list is written back through saveLayout. Touches on the grid go through
 * DragTouchListener and gesture detectors into item taps, long-press menus and a drag that ends in
 * finishDrop, and the page also registers with the activity's DragController as a DropTarget for
 * its own items. A widget being added is carried in the pending* fields across the bind and
 * configure results until bindPendingWidget places it or abortWidgetAdd frees its id. Four
 * receivers registered in V and unregistered in T react to broadcasts, and the SurfaceHost methods
 * run launch transitions over the grid's child views.
 */
package app.search;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.y_2;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.webapp.pin.PendingPin;
import app.webapp.pin.PendingPinQueue;
import java.util.Set;

import app.anim.MultiListener;
import app.anim.SurfaceHost;
import app.countrypicker.DragTouchListener;
import app.drag.DragController;
import app.drag.DragEndListener;
import app.drag.DragSession;
import app.drag.DropTarget;
import app.folder.LauncherGestureListener;
import app.home.HomeGridItem;
import app.home.HomeGridPersistence;
import app.home.ItemType;
import app.images.effects.WallpaperHelper;
import app.launcher.util.LauncherUtils;
import app.launcher2.AppUtils;
import app.menu.PopupMenuBuilder;
import app.onboarding.MainActivityTask;
import app.theme.FontManager;
import app.theme.ThemeManager;
import app.wallpaper.ui.DispatchTask;
import broadcast.BroadcastHelper;
import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.view.GestureSpyConstraintLayout;
import zennotec.launcher.opus.view.SwipeUpTrailView;
import zennotec.launcher.opus.ui.home.HomeGridLayout;

/**
 * A HOME page of the pager: a 4 x 6 grid of apps, shortcuts, folders, widgets and the weather
 * orbit card, stored as filesDir/home_pages/page_&lt;id&gt;.json. Long-press on empty space opens
 * the page menu (HomeActionHandler), long-press on an item its item menu, and an item moved past
 * the touch slop after a long press is dragged to another cell (DragTouchListener kind 6).
 */
public class HomeFragment extends y_2 implements SurfaceHost, DragEndListener, DropTarget {

    /**
     * Taken from the "page_id" argument; when null, loadItems reads page 0 by index and saveLayout
     * writes under the id "0".
     */
    public String pageId;
    public HomeGridLayout gridLayout;
    public GestureSpyConstraintLayout gestureLayer;
    public View emptyStateLayout;
    public ObjectAnimator fadeOutAnimator;
    public SwipeUpTrailView swipeTrail;
    /**
     * True when the "touch_accent_effect" preference is off; the preference defaults to true, so
     * the trail is on unless the user turned it off.
     */
    public boolean trailDisabled;
    public boolean trailBlocked;
    /**
     * Cleared by refreshLayout and P; updateEmptyState shows the hint only while this is true, so
     * a page whose items are still loading never shows it.
     */
    public boolean gridLoaded;

    // Widgets
    public AppWidgetManager appWidgetManager;
    /**
     * Created in N and started and stopped in X and P; bindWidget creates host views from it and
     * abortWidgetAdd frees ids through it.
     */
    public AppWidgetHost appWidgetHost;
    public AppWidgetProviderInfo pendingWidgetInfo;
    /**
     * Zero means no widget id is held, which abortWidgetAdd checks before deleting one.
     */
    public int pendingWidgetId;
    /**
     * The span and cell of the widget being added, read by bindPendingWidget to build its grid
     * item.
     */
    public int pendingSpanX;
    public int pendingSpanY;
    public int pendingCellX;
    public int pendingCellY;
    /**
     * Registered in N; results go to HomeActionHandler kinds 0, 2 and 1 for bind, configure and
     * shortcut creation.
     */
    public ActivityResultLauncher<Intent> widgetBindLauncher;
    public ActivityResultLauncher<Intent> widgetConfigureLauncher;
    public ActivityResultLauncher<IntentSenderRequest> shortcutCreateLauncher;
    /** The folder a created shortcut goes into; null puts it on the grid. */
    public HomeGridItem pendingShortcutTarget;
    /** The folder apps picked in the drawer sheet go into. */
    public HomeGridItem pendingFolder;

    // Menus
    public WallpaperHelper activePopup;
    public WallpaperHelper folderPopup;
    public WallpaperHelper popupMenu;

    // Long press and drag on the grid
    public boolean hasLongPress;
    public HomeGridItem longPressItem;
    public View longPressView;
    public float pressDownX;
    public float pressDownY;
    /**
     * Raw screen position of the latest touch on an item, updated by trackTouch on every event.
     */
    public float rawTouchX;
    public float rawTouchY;
    public boolean dragInProgress;
    public boolean dropInProgress;
    public View dragView;
    public HomeGridItem dragItem;
    public View hiddenDragView;
    /**
     * The last valid cell under the finger; updateDragPosition keeps the old value while the
     * finger is outside the grid.
     */
    public int dropCellX;
    public int dropCellY;
    /**
     * Subtracted from the finger position to get the dragged view's translation, so the view keeps
     * its offset from the finger.
     */
    public float dragCenterX;
    public float dragCenterY;

    // Drag inside an open folder
    public Dialog folderDialog;
    public ViewGroup folderContainer;
    public LinearLayout contentLayout;
    /**
     * Cleared with the other pending drag fields by clearDragState.
     */
    public boolean dragActive;
    public boolean dragCommitted;
    public boolean dropPending;
    public boolean awaitingWidgetBind;
    public View pendingDragView;
    public View pendingView;
    public View draggedView;
    public HomeGridItem pendingAppItem;
    public HomeGridItem pendingStackItem;
    public HomeGridItem pendingWidgetItem;
    public HomeGridItem draggedItem;
    public HomeGridItem targetItem;
    public float touchStartX;
    public float touchStartY;
    public float lastDragX;
    public float lastTouchX;
    public float lastX;
    public float lastY;

    /**
     * One receiver per broadcast action, told apart by their kind 0 to 3; all four are registered
     * in V and unregistered in T.
     */
    public final HomeEventReceiver layoutReceiver = new HomeEventReceiver(this, 0);
    public final HomeEventReceiver badgeReceiver = new HomeEventReceiver(this, 1);
    public final HomeEventReceiver assetReceiver = new HomeEventReceiver(this, 2);
    public final HomeEventReceiver packageReceiver = new HomeEventReceiver(this, 3);
    /**
     * Main-looper handler; loadItems posts its loaded items through it so views are only touched
     * on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void N(Bundle savedInstanceState) {
        a0 = true;
        // Missing arguments leave pageId null, which selects the by-index path in loadItems.
        pageId = getArguments() != null ? getArguments().getString("page_id") : null;
        Context ctx = f0();
        appWidgetManager = AppWidgetManager.getInstance(ctx);
        // Built on the application context rather than the fragment's.
        appWidgetHost = new AppWidgetHost(ctx.getApplicationContext(), 1024);
        // All three result launchers are registered here, before anything can launch them; the
        // HomeActionHandler kind picks how each result is handled.
        widgetBindLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new HomeActionHandler(this, 0)::onActivityResult);
        widgetConfigureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new HomeActionHandler(this, 2)::onActivityResult);
        shortcutCreateLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                new HomeActionHandler(this, 1)::onActivityResult);
    }

    @Override
    public View O(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void Z(View view, Bundle savedInstanceState) {
        Context ctx = f0();
        gestureLayer = (GestureSpyConstraintLayout) view;
        gridLayout = view.findViewById(R.id.home_grid);
        emptyStateLayout = view.findViewById(R.id.home_empty_state);
        swipeTrail = view.findViewById(R.id.swipe_trail_view);
        // Mode 0 private preferences; a missing key counts as enabled.
        trailDisabled = !ctx.getSharedPreferences("opus_prefs", 0).getBoolean("touch_accent_effect", true);
        gridLayout.setWidgetCleanupCallback(new HomeActionHandler(this, 5));
        // Gestures on empty cells are fed to this detector by DragTouchListener kind 6, which also
        // handles item drags on the grid.
        GestureDetector emptyCell = new GestureDetector(ctx, new LauncherGestureListener(2, this));
        gridLayout.setOnTouchListener(new DragTouchListener(this, 6, emptyCell));
        // A one-element array so the spy gesture listener and the touch spy listener read and
        // write the same flag during a gesture.
        boolean[] gestureSent = {false};
        gestureLayer.setSpyGestureDetector(new GestureDetector(ctx, new HomeGestureListener(this, gestureSent, 0)));
        // The touch spy is only installed when the layout has a trail view to draw on.
        if (swipeTrail != null) {
            gestureLayer.setTouchSpyListener(new MultiListener(this, 4, gestureSent));
        }
        // Posted to run after the view's next layout pass, while loading starts at once.
        view.post(new HomeDeferredTask(this, 0));
        loadItems();
    }

    @Override
    public void X() {
        a0 = true;
        // startListening can throw where no widget service is available; the page then just shows
        // no widget content.
        try {
            appWidgetHost.startListening();
        } catch (RuntimeException ignored) {
            // No widget service in this environment: widgets stay empty.
        }
    }

    @Override
    public void V() {
        a0 = true;
        BroadcastHelper helper = BroadcastHelper.getInstance(f0());
        helper.register(layoutReceiver, new IntentFilter("opus.ACTION_VAULT_HIDDEN_CHANGED"));
        helper.register(badgeReceiver, new IntentFilter("zennotec.launcher.opus.ACTION_NOTIFICATION_BADGES_CHANGED"));
        helper.register(assetReceiver, new IntentFilter("zennotec.launcher.opus.ACTION_ASSETS_CHANGED"));
        helper.register(packageReceiver, new IntentFilter("zennotec.launcher.opus.action.PACKAGE_REMOVED"));
        // If any queued pin belongs to this page the grid is reloaded, which merges the pins
        // through loadItems; one match is enough, so the loop stops there.
        for (PendingPin pin : PendingPinQueue.loadPendingPins(f0())) {
            if (pin.pageId.equals(pageId)) { refreshLayout(); break; }
        }
        updateEmptyState();
        DragController dc = getDragController();
        // Registered here and removed in P, so drops reach this page only between those calls.
        if (dc != null) dc.addDropTarget(this);
    }

    @Override
    public void T() {
        a0 = true;
        BroadcastHelper helper = BroadcastHelper.getInstance(f0());
        helper.unregister(layoutReceiver);
        helper.unregister(badgeReceiver);
        helper.unregister(assetReceiver);
        helper.unregister(packageReceiver);
        // Hidden and dropped so a menu does not stay on screen once receivers are gone.
        if (activePopup != null) {
            activePopup.hidePopup();
            activePopup = null;
        }
    }

    @Override
    public void P() {
        a0 = true;
        try {
            // Same guard as startListening in X.
            appWidgetHost.stopListening();
        } catch (RuntimeException ignored) {
        }
        // Cancels any empty-state animation still held so it does not run on a view that is about
        // to be dropped.
        if (fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
        DragController dc = getDragController();
        if (dc != null) {
            // Removes the page from the controller's targets and clears it as the current target,
            // so no later drop is sent to this page.
            dc.dropTargets.remove(this);
            if (dc.dropTarget == this) dc.dropTarget = null;
        }
        // Nulled views make the null checks in later callbacks and receivers return early.
        gridLayout = null;
        gestureLayer = null;
        emptyStateLayout = null;
        swipeTrail = null;
        gridLoaded = false;
    }

    // ── Loading and saving ─────────────────────────────────────────────

    /** Reads the page file off the main thread; DispatchTask op 16 places the items. */
    public final void loadItems() {
        // The application context and the page id are captured before the background task so it
        // never reads fragment state from another thread.
        final Context ctx = f0().getApplicationContext();
        final String id = pageId;
        HomeGridPersistence.EXECUTOR.execute(() -> {
            // loadPageById for a named page, loadPage by index 0 when the page has no id.
            ArrayList<HomeGridItem> items = id != null
                    ? HomeGridPersistence.loadPageById(ctx, id) : HomeGridPersistence.loadPage(ctx, 0);
            // Pins queued for this page (PinShortcutActivity gave each its cell) join it and leave the queue.
            ArrayList<PendingPin> pending = PendingPinQueue.loadPendingPins(ctx);
            ArrayList<PendingPin> others = new ArrayList<>();
            for (PendingPin pin : pending) {
                // Pins for this page join its items; all other pins are kept for their own pages.
                if (pin.pageId.equals(id)) items.add(pin.item); else others.add(pin);
            }
            // The sizes differ only when at least one pin matched; e.g. 3 queued pins with 1 for
            // this page leave 2 others, so the page is saved with the pin and the queue is
            // rewritten with the other 2.
            if (others.size() != pending.size()) {
                HomeGridPersistence.savePage(ctx, id, items);
                PendingPinQueue.savePendingPins(ctx, others);
            }
            // DispatchTask op 16 runs on the main thread with the loaded items.
            handler.post(new DispatchTask(this, items, ctx, 16));
        });
    }

    public final void saveLayout() {
        // Does nothing before the view exists or once the fragment is detached; the item list is
        // copied before it is handed to savePage.
        if (gridLayout == null || !isAdded()) return;
        HomeGridPersistence.savePage(f0(), pageId != null ? pageId : "0", new ArrayList<>(gridLayout.getItems()));
    }

    /** Drops every view and reloads the page from its file. */
    public final void refreshLayout() {
        if (gridLayout == null) return;
        // Iterates over a copy because detachItem changes the grid's own item list.
        for (HomeGridItem item : new ArrayList<>(gridLayout.getItems())) {
            gridLayout.detachItem(item, item.cellX, item.cellY);
        }
        // Marked unloaded so the empty hint stays hidden until the reload places the items.
        gridLoaded = false;
        loadItems();
    }

    public final void refreshIcons() {
        if (gridLayout == null) return;
        Context ctx = f0();
        ThemeManager tm = ThemeManager.getInstance(ctx);
        float density = C().getDisplayMetrics().density;
        for (HomeGridItem item : gridLayout.getItems()) {
            View v = gridLayout.findViewFor(item);
            ImageView icon = v != null ? v.findViewById(R.id.home_app_icon) : null;
            // Folder icons are previews of their children, rebuilt by refreshFolderIcon, so only
            // other item types reload their own icon.
            if (icon != null && item.type != ItemType.FOLDER) loadAppIcon(icon, item, ctx, tm, density);
        }
    }

    public final void refreshAppBadges() {
        refreshIcons();
    }

    /** Removes the page's items of uninstalled packages, folder children included. */
    public final void removeItemsForPackages(Set<String> packages) {
        if (gridLayout == null) return;
        boolean changed = false;
        // A copy, since removeItem changes the list being walked.
        for (HomeGridItem item : new ArrayList<>(gridLayout.getItems())) {
            if (item.type == ItemType.FOLDER) {
                // Only the matching children leave the folder; the folder itself stays on the page
                // even when it ends up empty.
                if (item.getFolderItems().removeIf(child -> packages.contains(child.packageName))) {
                    refreshFolderIcon(item);
                    changed = true;
                }
            } else if (item.type == ItemType.APP && packages.contains(item.packageName)) {
                gridLayout.removeItem(item);
                changed = true;
            }
        }
        // One save and one empty-state check after all removals, and none when nothing changed.
        if (changed) {
            saveLayout();
            updateEmptyState();
        }
    }

    /** Removes apps that are no longer installed, once the grid has loaded. */
    public final void removeStalePageItems() {
        if (gridLayout == null) return;
        ArrayList<String> gone = new ArrayList<>();
        for (HomeGridItem item : gridLayout.getItems()) {
            // An app with no launch intent counts as gone, which also covers an installed package
            // that has no launcher entry.
            if (item.type == ItemType.APP && item.packageName != null
                    && f0().getPackageManager().getLaunchIntentForPackage(item.packageName) == null) {
                gone.add(item.packageName);
            }
        }
        // The set drops duplicate package names before removal.
        if (!gone.isEmpty()) removeItemsForPackages(new java.util.HashSet<>(gone));
    }

    /** Shows the "long-press to add" hint while the page is empty, with a slow pulse. */
    public final void updateEmptyState() {
        if (emptyStateLayout == null || gridLayout == null) return;
        // Empty only once items are loaded and the grid holds none.
        boolean empty = gridLoaded && gridLayout.getItems().isEmpty();
        emptyStateLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Fades the hint in to 0.4 alpha over 300 ms and hands it to PulseAnimatorListener kind 0;
        // nothing new starts while fadeOutAnimator is held.
        if (empty && fadeOutAnimator == null) {
            emptyStateLayout.setAlpha(0f);
            emptyStateLayout.animate().alpha(0.4f).setDuration(300)
                    .setListener(new PulseAnimatorListener(this, 0)).start();
        } else if (!empty && fadeOutAnimator != null) {
            fadeOutAnimator.cancel();
            fadeOutAnimator = null;
        }
    }

    public final void onPageShown() {
        updateEmptyState();
    }

    // ── Item views ────────────────────────────────────────────────────

    public final int dpToPx(float dp) {
        // Rounded to the nearest pixel; e.g. 48 dp at density 2.75 gives 132 px.
        return Math.round(dp * C().getDisplayMetrics().density);
    }

    public final int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    /** An icon over a one-line label, tagged with the item id so the grid can find it. */
    public final View createItemView(Context ctx, HomeGridItem item, String label) {
        LinearLayout cell = new LinearLayout(ctx);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // The grid finds an item's view by this tag, so it must be the item's id.
        cell.setTag(item.id);
        ImageView icon = new ImageView(ctx);
        icon.setId(R.id.home_app_icon);
        int size = dpToPx(48f);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(ctx);
        name.setId(R.id.home_app_name);
        name.setSingleLine(true);
        name.setEllipsize(android.text.TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(12f);
        ThemeManager tm = ThemeManager.getInstance(ctx);
        // The page's text colour in Sci-Fi; Classic's plain wallpaper is drawn in it, so there the labels take the body text.
        name.setTextColor(tm.isClassic() ? tm.getBodyTextColor() : tm.getTextColor());
        name.setTypeface(FontManager.getInstance(ctx).getRegularFont());
        name.setText(label);
        // -2 is WRAP_CONTENT for both width and height.
        cell.addView(name, new LinearLayout.LayoutParams(-2, -2));
        // Tap goes to ItemClickListener kind 1, long press to LongClickListener kind 0, and
        // touches to TouchScaleListener.
        cell.setOnClickListener(new ItemClickListener(this, ctx, item, 1));
        cell.setOnLongClickListener(new LongClickListener(this, item, 0));
        cell.setOnTouchListener(new TouchScaleListener(this, 0));
        return cell;
    }

    public final View createAppView(Context ctx, HomeGridItem item) {
        View cell = createItemView(ctx, item, appLabel(ctx, item));
        loadAppIcon(cell.findViewById(R.id.home_app_icon), item, ctx, ThemeManager.getInstance(ctx),
                ctx.getResources().getDisplayMetrics().density);
        return cell;
    }

    public final View createShortcutView(Context ctx, HomeGridItem item) {
        // Shortcuts show their stored label, while apps look theirs up through appLabel.
        View cell = createItemView(ctx, item, item.shortcutLabel);
        loadAppIcon(cell.findViewById(R.id.home_app_icon), item, ctx, ThemeManager.getInstance(ctx),
                ctx.getResources().getDisplayMetrics().density);
        return cell;
    }

    public final View createFolderView(Context ctx, HomeGridItem item) {
        View cell = createItemView(ctx, item, item.folderName);
        refreshFolderIcon(cell, item);
        return cell;
    }

    /** The card that holds a widget or the orbit card; long-press goes through PressScaleView. */
    public final PressScaleView createWidgetContainer(Context ctx, HomeGridItem item, View content) {
        // A null content view yields null, which callers then pass on as the item's view.
        if (content == null) return null;
        PressScaleView frame = new PressScaleView(this, ctx, item);
        frame.setTag(item.id);
        frame.addView(content, new ViewGroup.LayoutParams(-1, -1));
        return frame;
    }

    /** Creates the host view of a stored widget and places it; a widget that is gone is dropped. */
    public final void bindWidget(Context ctx, HomeGridItem item) {
        // A null provider info means the stored widget id no longer resolves; the item is then
        // removed and the page saved.
        AppWidgetProviderInfo info = appWidgetManager != null ? appWidgetManager.getAppWidgetInfo(item.widgetId) : null;
        // When the grid is already gone nothing is removed or saved.
        if (info == null || gridLayout == null) {
            if (gridLayout != null) {
                gridLayout.removeItem(item);
                saveLayout();
            }
            return;
        }
        AppWidgetHostView hostView = appWidgetHost.createView(ctx.getApplicationContext(), item.widgetId, info);
        // The same id and provider info the host view was created with are set on it before it
        // goes into its card.
        hostView.setAppWidget(item.widgetId, info);
        gridLayout.addItemView(item, createWidgetContainer(ctx, item, hostView));
    }

    public static String appLabel(Context ctx, HomeGridItem item) {
        try {
            return ctx.getPackageManager().getApplicationLabel(
                    ctx.getPackageManager().getApplicationInfo(item.packageName, 0)).toString();
        } catch (Exception e) {
            return item.packageName;
        }
    }

    /** The item's own icon: a saved shortcut icon, else its activity's icon, else its app's. */
    public static void loadAppIcon(ImageView view, HomeGridItem item, Context ctx, ThemeManager tm, float density) {
        if (view == null) return;
        Drawable icon = null;
        // Shortcut icons are stored under the item's id, so a shortcut first tries its saved icon.
        if (item.type == ItemType.SHORTCUT) icon = AppUtils.loadIcon(ctx, item.id);
        try {
            if (icon == null && item.packageName != null && item.activityName != null) {
                // Each lookup runs only when the one before found nothing, and a failing lookup
                // just leaves the icon null for the next.
                icon = ctx.getPackageManager().getActivityIcon(new ComponentName(item.packageName, item.activityName));
            }
        } catch (Exception ignored) {
        }
        try {
            if (icon == null && item.packageName != null) icon = ctx.getPackageManager().getApplicationIcon(item.packageName);
        } catch (Exception ignored) {
        }
        // The platform's default icon is the last fallback, so the view always gets a drawable.
        if (icon == null) icon = ctx.getPackageManager().getDefaultActivityIcon();
        view.setImageDrawable(icon);
    }

    /** Redraws a folder cell as a 2 x 2 preview of its first children. */
    public final void refreshFolderIcon(HomeGridItem folder) {
        if (gridLayout == null) return;
        // Only a folder that currently has a view on the grid is redrawn.
        View cell = gridLayout.findViewFor(folder);
        if (cell != null) refreshFolderIcon(cell, folder);
    }

    public final void refreshFolderIcon(View cell, HomeGridItem folder) {
        ImageView icon = cell.findViewById(R.id.home_app_icon);
        TextView name = cell.findViewById(R.id.home_app_name);
        // The name is updated even when the cell has no icon view.
        if (name != null) name.setText(folder.folderName);
        if (icon == null) return;
        Context ctx = cell.getContext();
        ArrayList<Drawable> layers = new ArrayList<>();
        for (HomeGridItem child : folder.getFolderItems()) {
            // At most the first four children are shown.
            if (layers.size() == 4) break;
            // A throwaway ImageView lets loadAppIcon's fallbacks be reused to get each child's
            // drawable.
            ImageView probe = new ImageView(ctx);
            loadAppIcon(probe, child, ctx, ThemeManager.getInstance(ctx), 1f);
            layers.add(probe.getDrawable());
        }
        if (layers.isEmpty()) {
            // A folder with no children shows the plain folder icon.
            icon.setImageResource(R.drawable.ic_folder);
            return;
        }
        android.graphics.drawable.LayerDrawable preview =
                new android.graphics.drawable.LayerDrawable(layers.toArray(new Drawable[0]));
        // Each layer fills a 24 dp quarter of the 48 dp icon; layer i sits at column i % 2 and row
        // i / 2, so 0 is top left, 1 top right, 2 bottom left and 3 bottom right.
        int half = dpToPx(24f);
        for (int i = 0; i < layers.size(); i++) {
            preview.setLayerSize(i, half, half);
            preview.setLayerInset(i, (i % 2) * half, (i / 2) * half, 0, 0);
        }
        icon.setImageDrawable(preview);
    }

    /** Lays the folder's children out again in reading order, without gaps. */
    public final void arrangeFolderItems(HomeGridItem folder) {
        ArrayList<HomeGridItem> children = new ArrayList<>(folder.getFolderItems());
        // Sorted by row and then by column, so the current reading order is kept.
        children.sort((a, b) -> a.cellY != b.cellY ? a.cellY - b.cellY : a.cellX - b.cellX);
        for (int i = 0; i < children.size(); i++) {
            // Positions are renumbered densely; e.g. with FOLDER_PREVIEW_SPANX of 4 the sixth
            // child (index 5) goes to column 1, row 1. The copied list holds the same child
            // objects, so the folder's children are changed.
            children.get(i).cellX = i % HomeGridItem.FOLDER_PREVIEW_SPANX;
            children.get(i).cellY = i / HomeGridItem.FOLDER_PREVIEW_SPANX;
        }
    }

    public final void addItemView(HomeGridItem item) {
        if (gridLayout == null) return;
        Context ctx = f0();
        // Any type other than shortcut or folder gets an app view; widgets are placed through
        // bindWidget instead.
        View v = item.type == ItemType.SHORTCUT ? createShortcutView(ctx, item)
                : item.type == ItemType.FOLDER ? createFolderView(ctx, item) : createAppView(ctx, item);
        gridLayout.addItemView(item, v);
    }

    /** Adds an app to the first free cell of this page; false when the page is full. */
    public final boolean addAppToGrid(long userSerial, String packageName, String activityName) {
        if (gridLayout == null) return false;
        // A null cell means the page is full, which shows a toast and adds nothing.
        int[] cell = gridLayout.findFirstFreeCell();
        if (cell == null) {
            Toast.makeText(f0(), D(2131953088), Toast.LENGTH_SHORT).show();
            return false;
        }
        HomeGridItem item = new HomeGridItem(ItemType.APP, packageName, activityName, userSerial, cell[0], cell[1]);
        // The grid can still reject the item, in which case no view is made and nothing is saved.
        if (!gridLayout.addItem(item)) return false;
        addItemView(item);
        saveLayout();
        updateEmptyState();
        return true;
    }

    public final boolean addApp(long userSerial, String packageName, String activityName) {
        return addAppToGrid(userSerial, packageName, activityName);
    }

    // ── Taps and launches ─────────────────────────────────────────────

    public final void handleItemTap(Context ctx, HomeGridItem item, View view) {
        if (item.type == ItemType.FOLDER) {
            showFolderDialog(item);
        } else {
            launchItem(ctx, item, view);
        }
    }

    public final void launchItem(Context ctx, HomeGridItem item, View view) {
        launchApp(ctx, item, view);
    }

    public final void launchApp(Context ctx, HomeGridItem item, View anchor) {
        boolean started;
        // Shortcuts go through launchWithFallback with their shortcut id and intent URI, and only
        // when an activity is attached; otherwise launchApp uses requireActivity, which throws if
        // the fragment has no activity.
        if (item.type == ItemType.SHORTCUT && getActivity() != null) {
            started = LauncherUtils.launchWithFallback(getActivity(), item.packageName, item.shortcutId, null,
                    item.intentUri, anchor, this);
        } else {
            started = LauncherUtils.launchApp(requireActivity(), item.packageName, item.activityName, null, anchor, null);
        }
        // A failed launch shows the app's label, or its package name when the label lookup fails.
        if (!started) Toast.makeText(ctx, E(R.string.app_launch_failed, appLabel(ctx, item)), Toast.LENGTH_SHORT).show();
    }

    /** Text typed in the page's text-input dialog becomes a web search. */
    public final void submitText(String text) {
        // Null or blank input does nothing; the text is trimmed before use.
        if (text == null || text.trim().isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("https://www.google.com/search?q=" + android.net.Uri.encode(text.trim())));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // A failure shows the full search address in the launch-failed message.
            Toast.makeText(f0(), E(R.string.app_launch_failed, intent.getDataString()), Toast.LENGTH_SHORT).show();
        }
    }

    // ── Menus ─────────────────────────────────────────────────────────

    public static void addMenuItem(PopupMenuBuilder menu, int id, int iconRes, String label, boolean selected) {
        if (selected) {
            menu.addSelectableItem(id, iconRes, label);
        } else {
            menu.addItem(id, iconRes, label);
        }
    }

    /** The page menu at a point of the grid (view coordinates). */
    public final void showGridMenu(float x, float y) {
        if (gridLayout == null || !isAdded()) return;
        // The grid-relative point is shifted by the grid's window position, since the menu is
        // anchored in window coordinates.
        int[] loc = new int[2];
        gridLayout.getLocationInWindow(loc);
        PopupMenuBuilder menu = new PopupMenuBuilder(f0(), gridLayout);
        menu.anchorX = loc[0] + x;
        menu.anchorY = loc[1] + y;
        menu.addItem(1, R.drawable.ic_add_white, D(R.string.home_add_app));
        menu.addItem(2, R.drawable.ic_widgets, D(R.string.home_add_widget));
        menu.addItem(3, R.drawable.ic_swipe, D(R.string.home_add_shortcut));
        menu.addItem(4, R.drawable.ic_search_glyph, D(R.string.home_text_title));
        menu.addDivider();
        menu.addItem(5, R.drawable.ic_settings, D(R.string.home_settings));
        menu.addItem(6, R.drawable.ic_page_manager, D(R.string.home_pages));
        // Menu ids 1 to 6 are handled by HomeActionHandler kind 3.
        menu.state = new HomeActionHandler(this, 3);
        activePopup = menu.build();
    }

    public final void showMenuAtCenter() {
        if (gridLayout == null) return;
        // Opens the page menu at the middle of the grid.
        showGridMenu(gridLayout.getWidth() / 2f, gridLayout.getHeight() / 2f);
    }

    /** The menu of one item; the chosen id goes to handleItemAction. */
    public final void showItemMenu(HomeGridItem item, View anchor) {
        if (!isAdded()) return;
        hasLongPress = true;
        longPressItem = item;
        longPressView = anchor;
        // While the menu is up, the grid intercepts touches and the parent pagers ignore input, so
        // a drag that follows the long press is not taken by a pager swipe.
        if (gridLayout != null) gridLayout.setInterceptTouches(true);
        disableParentPagers();
        PopupMenuBuilder menu = new PopupMenuBuilder(f0(), anchor);
        menu.anchorView = anchor;
        // Folders offer add apps (2) and rename (1), shortcuts rename only, everything else app
        // info (0); every item gets remove (3).
        if (item.type == ItemType.FOLDER) {
            menu.addItem(2, R.drawable.ic_add_white, D(R.string.add_apps));
            menu.addItem(1, R.drawable.ic_edit, D(R.string.rename));
        } else if (item.type == ItemType.SHORTCUT) {
            menu.addItem(1, R.drawable.ic_edit, D(R.string.rename));
        } else {
            menu.addItem(0, R.drawable.ic_menu_app_info, D(R.string.app_info));
        }
        menu.addDangerItem(3, R.drawable.ic_bin, D(R.string.remove));
        // The chosen id goes through ItemPickerHandler kind 0; dismissing the menu runs
        // HomeDeferredTask kind 1.
        menu.state = new ItemPickerHandler(this, item, 0);
        activePopup = menu.build();
        activePopup.onDismiss = new HomeDeferredTask(this, 1);
    }

    /** 0 app info, 1 rename, 2 add apps to a folder, 3 remove from the page. */
    public final void handleItemAction(int action, HomeGridItem item) {
        switch (action) {
            case 0:
                // Posted to the main handler rather than run in the menu's callback.
                handler.post(new ItemActionTask(this, item, 0));
                break;
            case 1: {
                String current = item.type == ItemType.FOLDER ? item.folderName : item.shortcutLabel;
                final android.widget.EditText input = new android.widget.EditText(f0());
                input.setSingleLine(true);
                input.setText(current);
                // Kind 0 renames a folder and kind 1 a shortcut; the dialog's text is trimmed
                // before it is passed on.
                final LabelUpdateCallback update = new LabelUpdateCallback(this, item, item.type == ItemType.FOLDER ? 0 : 1);
                new android.app.AlertDialog.Builder(f0())
                        .setTitle(D(R.string.rename))
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, (d, w) -> update.accept(input.getText().toString().trim()))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            }
            case 2: {
                // The folder is remembered so the drawer sheet's picks can be added to it through
                // ItemPickerHandler kind 1.
                pendingFolder = item;
                app.drawer.sheet.PickerConfig cfg = new app.drawer.sheet.PickerConfig();
                cfg.displayMode = 1;
                cfg.title = D(R.string.add_apps);
                app.drawer.sheet.DrawerSheetFragment sheet = app.drawer.sheet.DrawerSheetFragment.newInstance(cfg);
                sheet.itemCallback = new ItemPickerHandler(this, item, 1);
                sheet.show(getParentFragmentManager(), "home_folder_add_apps");
                break;
            }
            case 3:
                if (gridLayout != null) {
                    gridLayout.removeItem(item);
                    // A removed shortcut's saved icon is deleted too, so it does not outlive the
                    // item.
                    if (item.type == ItemType.SHORTCUT) AppUtils.deleteIcon(f0(), item.id);
                    saveLayout();
                    updateEmptyState();
                }
                break;
            default:
                break;
        }
    }

    /** Widget size menu ids 20 to 23: 2x2, 4x1, 4x2, 4x3; any other id removes the widget. */
    public final void handleResizeAction(int action, HomeGridItem item) {
        if (gridLayout == null) return;
        // Menu ids map to spans by offset; e.g. action 22 takes sizes[2], a 4 x 2 span.
        int[][] sizes = {{2, 2}, {4, 1}, {4, 2}, {4, 3}};
        if (action >= 20 && action <= 23) {
            int spanX = sizes[action - 20][0];
            int spanY = sizes[action - 20][1];
            View view = gridLayout.findViewFor(item);
            // Detached first so the item's own old cells do not block it at its new size.
            gridLayout.detachItem(item, item.cellX, item.cellY);
            int oldX = item.cellSpanX;
            int oldY = item.cellSpanY;
            item.cellSpanX = spanX;
            item.cellSpanY = spanY;
            // When the new span does not fit at the same cell, the old span is restored and the
            // item re-added, and the same toast as a full page is shown.
            if (!gridLayout.addItem(item)) {
                item.cellSpanX = oldX;
                item.cellSpanY = oldY;
                gridLayout.addItem(item);
                Toast.makeText(f0(), D(2131953088), Toast.LENGTH_SHORT).show();
            }
            // The existing view is reattached, so the widget's host view is kept.
            if (view != null) gridLayout.addItemView(item, view);
        } else {
            // Any id outside 20 to 23 removes the widget; the page is saved in both branches.
            gridLayout.removeItem(item);
        }
        saveLayout();
        updateEmptyState();
    }

    // ── Folders ───────────────────────────────────────────────────────

    /** A dialog with the folder's name and its children in a 4-column grid. */
    public final void showFolderDialog(HomeGridItem folder) {
        if (!isAdded()) return;
        Context ctx = f0();
        // Only one folder dialog is shown at a time.
        if (folderDialog != null && folderDialog.isShowing()) folderDialog.dismiss();
        Dialog dialog = new Dialog(ctx);
        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dpToPx(16f);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(ThemeManager.getInstance(ctx).getTintedOverlay(245));
        LinearLayout header = new LinearLayout(ctx);
        TextView title = new TextView(ctx);
        title.setText(folder.folderName);
        title.setTextSize(18f);
        title.setTextColor(ThemeManager.getInstance(ctx).getBodyTextColor());
        header.addView(title, new LinearLayout.LayoutParams(0, -2, 1f));
        title.setOnLongClickListener(new ShortcutLongClickListener(this, folder, new TextView[]{title}, header, dialog, 0));
        content.addView(header);
        GridLayout grid = new GridLayout(ctx);
        grid.setColumnCount(HomeGridItem.FOLDER_PREVIEW_SPANX);
        for (HomeGridItem child : folder.getFolderItems()) {
            // Children reuse the grid's item views, but touch scaling and long press are removed,
            // while the click listener stays.
            View cell = child.type == ItemType.SHORTCUT ? createShortcutView(ctx, child) : createAppView(ctx, child);
            cell.setOnTouchListener(null);
            cell.setOnLongClickListener(null);
            ((TextView) cell.findViewById(R.id.home_app_name)).setTextColor(ThemeManager.getInstance(ctx).getBodyTextColor());
            // Each child cell is 72 x 88 dp in a grid with FOLDER_PREVIEW_SPANX columns.
            grid.addView(cell, new ViewGroup.LayoutParams(dpToPx(72f), dpToPx(88f)));
        }
        content.addView(grid);
        content.setOnLongClickListener(new app.launcher.ui2.ActionLongClickListener(this, folder, dialog, 2));
        dialog.setContentView(content);
        // The dialog, its grid and content are kept, with the folder in pendingAppItem, for code
        // that works on the open folder.
        folderDialog = dialog;
        folderContainer = grid;
        contentLayout = content;
        pendingAppItem = folder;
        dialog.show();
    }

    /** Shows the folder's name in an inline edit field of its dialog. */
    public final void startFolderRename(HomeGridItem folder, TextView[] titleHolder, LinearLayout header, Dialog dialog) {
        Context ctx = f0();
        TextView title = titleHolder[0];
        // The edit field takes the title's place at the same index in the header.
        int index = header.indexOfChild(title);
        final android.widget.EditText input = new android.widget.EditText(ctx);
        input.setSingleLine(true);
        input.setText(folder.folderName);
        // It copies the title's colours and layout params so the header does not shift.
        input.setTextColor(title.getTextColors());
        input.setLayoutParams(title.getLayoutParams());
        input.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        final NameEditCommitTask commit = new NameEditCommitTask(this, input, folder, ctx, ThemeManager.getInstance(ctx),
                FontManager.getInstance(ctx), titleHolder, header, dialog, index);
        // The keyboard's action runs the commit task, whatever the action id, and reports it
        // handled.
        input.setOnEditorActionListener((v, actionId, event) -> {
            commit.run();
            return true;
        });
        header.removeView(title);
        header.addView(input, index);
        // The holder now points at the edit field so later code sees the view that is in the
        // header.
        titleHolder[0] = input;
        input.requestFocus();
    }

    public final void clearDragState() {
        // The pending drag view gets its translation, scale, alpha and elevation reset at once,
        // while pendingView animates back over 150 ms.
        if (pendingDragView != null) {
            pendingDragView.setTranslationX(0f);
            pendingDragView.setTranslationY(0f);
            pendingDragView.setScaleX(1f);
            pendingDragView.setScaleY(1f);
            pendingDragView.setAlpha(1f);
            pendingDragView.setElevation(0f);
        }
        if (pendingView != null) animateViewTo(pendingView, 0f, 0f);
        // All folder-drag flags and pending views are cleared together.
        dragActive = false;
        dragCommitted = false;
        awaitingWidgetBind = false;
        pendingDragView = null;
        pendingView = null;
        pendingStackItem = null;
        pendingWidgetItem = null;
    }

    public final void animateViewTo(View view, float x, float y) {
        view.animate().translationX(x).translationY(y).setDuration(150).start();
    }

    // ── Grid drag ─────────────────────────────────────────────────────

    public final DragController getDragController() {
        // Null when the host is not MainActivity, so drop registration is then skipped.
        return getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).dragController : null;
    }

    public final void disableParentPagers() {
        setParentPagersEnabled(false);
    }

    public final void enableParentPagers() {
        setParentPagersEnabled(true);
    }

    private void setParentPagersEnabled(boolean enabled) {
        View view = getView();
        if (view == null) return;
        // Every ancestor pager is switched, so nested pagers are all covered.
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p instanceof ViewPager2) ((ViewPager2) p).setUserInputEnabled(enabled);
        }
    }

    /** Remembers every touch on an item for the drag that may follow a long press. */
    public final void trackTouch(View view, MotionEvent event) {
        rawTouchX = event.getRawX();
        rawTouchY = event.getRawY();
        // Only ACTION_DOWN sets the press origin; later events just update the latest position.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pressDownX = rawTouchX;
            pressDownY = rawTouchY;
        }
    }

    /** Moves the dragged view under the finger (grid coordinates) and tracks the cell below it. */
    public final void updateDragPosition(float x, float y) {
        if (dragView == null || gridLayout == null) return;
        // The view follows the finger, offset by the grab point.
        dragView.setTranslationX(x - dragCenterX);
        dragView.setTranslationY(y - dragCenterY);
        int col = gridLayout.columnAt(x);
        int row = gridLayout.rowAt(y);
        // columnAt or rowAt below zero means the finger is outside the grid, and the last valid
        // cell is kept.
        if (col >= 0 && row >= 0) {
            dropCellX = col;
            dropCellY = row;
        }
    }

    public final void finishDrop(float x, float y) {
        // Uses the final finger position before placing the item.
        updateDragPosition(x, y);
        HomeGridItem item = dragItem;
        if (item != null && gridLayout != null) {
            int oldX = item.cellX;
            int oldY = item.cellY;
            // Detached before the free test so the item's own cells count as free.
            gridLayout.detachItem(item, oldX, oldY);
            item.cellX = dropCellX;
            item.cellY = dropCellY;
            // If the target region is not free, the item goes back to the cell it was dragged
            // from.
            if (!gridLayout.isRegionFree(dropCellX, dropCellY, item.cellSpanX, item.cellSpanY)) {
                item.cellX = oldX;
                item.cellY = oldY;
            }
            gridLayout.addItem(item);
            // resetDragView restores the view's look and takes it out of its current parent before
            // the grid adds it again.
            gridLayout.addItemView(item, resetDragView());
            saveLayout();
        }
        // Drag state is cleared even when there was no item or grid.
        endGridDrag();
    }

    public final void cancelDrag() {
        if (dragItem != null && gridLayout != null) {
            // The view is reset and the grid relaid out before the drag state is cleared.
            resetDragView();
            gridLayout.requestLayout();
        }
        endGridDrag();
    }

    private View resetDragView() {
        View v = dragView;
        if (v != null) {
            v.setTranslationX(0f);
            v.setTranslationY(0f);
            v.setScaleX(1f);
            v.setScaleY(1f);
            v.setAlpha(1f);
            v.setElevation(0f);
            v.setVisibility(View.VISIBLE);
            // A view still in a parent is removed from it, since a view can have only one parent.
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    private void endGridDrag() {
        dragInProgress = false;
        dropInProgress = false;
        dragView = null;
        dragItem = null;
        hiddenDragView = null;
        // Gives touches back to the grid and input back to the parent pagers, undoing
        // showItemMenu.
        if (gridLayout != null) gridLayout.setInterceptTouches(false);
        enableParentPagers();
    }

    // ── Drop target (the controller's drag of this page's own items) ──

    @Override
    public final boolean acceptDrag(DragSession session) {
        // Only drags this page started are accepted, and only while its grid exists.
        return session.listener == this && gridLayout != null;
    }

    @Override
    public final void onDragEnter(DragSession session) {
    }

    @Override
    public final void onDragMove(DragSession session) {
    }

    @Override
    public final void onDragExit(DragSession session) {
    }

    /** The item moves to the cell under the finger (screen coordinates) and the page is saved. */
    @Override
    public final boolean onDrop(DragSession session) {
        int[] loc = new int[2];
        // Screen coordinates become grid coordinates; e.g. grid at (0, 300) on screen and finger
        // at (540, 900) gives (540, 600).
        gridLayout.getLocationOnScreen(loc);
        finishDrop(session.currentX - loc[0], session.currentY - loc[1]);
        return true;
    }

    @Override
    public final void getDropBounds(Rect outRect) {
        // Cleared first, so a detached page reports an empty area.
        outRect.setEmpty();
        if (gridLayout == null || !isAdded()) return;
        int[] loc = new int[2];
        gridLayout.getLocationOnScreen(loc);
        outRect.set(loc[0], loc[1], loc[0] + gridLayout.getWidth(), loc[1] + gridLayout.getHeight());
    }

    /** The controller's drag ended: a drop on another target removes the item from this page. */
    @Override
    public final void onDragEnd(DropTarget target, DragSession session, boolean success) {
        // The view hidden at drag start is shown again whatever the outcome.
        if (hiddenDragView != null) hiddenDragView.setVisibility(View.VISIBLE);
        // A successful drop on another target moves the item off this page; the contains check
        // leaves items the page no longer holds alone.
        if (success && target != this && gridLayout != null && session != null && session.source != null
                && gridLayout.getItems().contains(session.source)) {
            gridLayout.detachItem(session.source, session.source.cellX, session.source.cellY);
            saveLayout();
            updateEmptyState();
        }
        endGridDrag();
    }

    // ── Widget adding (HomeActionHandler.onSizeChosen) ────────────────

    public final void launchWidgetConfigure() {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        // The provider's configure activity is started for the pending widget id.
        intent.setComponent(pendingWidgetInfo.configure);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidgetId);
        try {
            widgetConfigureLauncher.launch(intent);
        } catch (Exception e) {
            // When the configure activity cannot start, the widget is placed without
            // configuration.
            bindPendingWidget();
        }
    }

    public final void bindPendingWidget() {
        if (gridLayout == null || pendingWidgetInfo == null) return;
        HomeGridItem item = new HomeGridItem(ItemType.WIDGET, pendingWidgetId,
                pendingWidgetInfo.provider.getPackageName(), pendingWidgetInfo.provider.getClassName(),
                pendingCellX, pendingCellY, pendingSpanX, pendingSpanY);
        // A rejected cell frees the widget id through abortWidgetAdd and shows the full-page
        // toast.
        if (!gridLayout.addItem(item)) {
            abortWidgetAdd();
            Toast.makeText(f0(), D(2131953088), Toast.LENGTH_SHORT).show();
            return;
        }
        bindWidget(f0(), item);
        // Cleared after placing so a second call has no info and returns early.
        pendingWidgetInfo = null;
        saveLayout();
        updateEmptyState();
    }

    public final void abortWidgetAdd() {
        // The id is only deleted when one is held; afterwards both pending fields read as empty.
        if (appWidgetHost != null && pendingWidgetId != 0) appWidgetHost.deleteAppWidgetId(pendingWidgetId);
        pendingWidgetInfo = null;
        pendingWidgetId = 0;
    }

    // ── Launch transitions (SurfaceHost) ──────────────────────────────

    public final ArrayList<View> gridChildren() {
        ArrayList<View> views = new ArrayList<>();
        if (gridLayout != null) {
            // The grid's child views in child order, or an empty list without a grid.
            for (int i = 0; i < gridLayout.getChildCount(); i++) views.add(gridLayout.getChildAt(i));
        }
        return views;
    }

    @Override
    public final int getSurface() {
        // The same surface number the transition animator is built with.
        return 2;
    }

    @Override
    public final void bindPresenter(MainActivityTask presenter) {
        Context ctx = z();
        // Without a context from z() the presenter runs at once with no animation.
        if (ctx == null) {
            presenter.run();
            return;
        }
        transition.animateOut(ctx, 2, gridChildren(), presenter);
    }

    @Override
    public final void animateView(View view, Runnable onDone) {
        Context ctx = z();
        // Likewise, onDone runs at once when there is no context.
        if (ctx == null) {
            onDone.run();
            return;
        }
        transition.animateIn(ctx, 2, view, gridChildren(), onDone);
    }

    @Override
    public final void finish() {
        transition.cancel();
    }

    @Override
    public final void release() {
        transition.cancel();
        // After cancelling, each child's alpha and vertical translation are reset so no child
        // stays mid-animation.
        for (View v : gridChildren()) {
            v.setAlpha(1f);
            v.setTranslationY(0f);
        }
    }

    /**
     * Built with surface 2, matching getSurface, and used by all the SurfaceHost methods.
     */
    public final app.anim.TransitionAnimator transition = new app.anim.TransitionAnimator(2);
}
