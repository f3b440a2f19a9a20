/*
 * Every handler reads and changes fields of the one MainActivity it holds, so the pending targets
 * it uses (pendingSlot, pendingDockItem, pendingFolder) must be set on the activity before the
 * matching picker reports back. A shortcut pick goes out through onShortcutSelected to the
 * activity's launcher. It comes back through onActivityResult, which builds a shortcut item, saves
 * its icon and places it in a dock slot or the pending folder item. App-picker results arrive in
 * onSelectionChanged, where type chooses dock or folder. Each dock change ends with saveDock,
 * refreshDock and applyDockStyle. The insets callback l turns system insets into paddings, the
 * sheet peek height and bottom margins.
 */
package app.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.a_2;

import T.j0_2;
import T.m0_2;
import T.p_2;

import app.opus.launcher.AppSetupCallback;
import app.wallpaper.ui.AppActionRunnable;
import app.drawer.AppInfo;
import app.drawer.sheet.AppEntry;
import app.drawer.sheet.SelectionListener;
import app.home.HomeGridItem;
import app.home.ItemType;
import app.launcher.picker.ShortcutSelectListener;
import app.launcher.util.LauncherUtils;
import app.launcher2.AppUtils;
import app.launcher2.VaultManager;
import app.menu.PopupMenuBuilder;
import app.images.effects.WallpaperHelper;
import tasks.DeferredTask;
import app.theme.ThemeManager;
import app.zones.DismissCallback;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks that MainActivity hands to its pickers, menus and window insets:
 * shortcut configuration results, app taps and long-presses, search input,
 * picked apps and system-bar insets.
 */
public final class ShortcutActionHandler implements ActivityResultCallback<a_2>, p_2, DismissCallback, ShortcutSelectListener, SelectionListener, Runnable {

    /**
     * Selects the onSelectionChanged branch: 9 places one picked app in the dock, and any other value
     * fills the pending folder.
     */
    public final int type;
    public final MainActivity activity;

    public ShortcutActionHandler(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    // ══════════════════════════════════════════════════════════════════════
    // ShortcutSelectListener — shortcut picker callbacks
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Starts the configuration activity of the chosen shortcut via LauncherApps;
     * the result comes back through onActivityResult.
     */
    @Override
    public void onShortcutSelected(LauncherActivityInfo info) {
        MainActivity a = activity;
        try {
            // A null LauncherApps service ends the call quietly, with no toast.
            LauncherApps la = (LauncherApps) a.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (la == null) return;
            // Any exception thrown while building or launching the configure request shows the
            // no-configurator toast instead.
            IntentSender sender = la.getShortcutConfigActivityIntent(info);
            // A null sender is ignored. Only a launched request leads on to onActivityResult.
            if (sender != null) {
                a.activityLauncher.a(
                        new androidx.activity.result.IntentSenderRequest(sender, null, 0, 0), null);
            }
        } catch (Exception e) {
            android.widget.Toast.makeText(a,
                    a.getString(R.string.no_shortcut_configurator),
                    android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens the tapped app, asking for an unlock first when the app is locked. */
    public void onAppClicked(AppInfo app, View view) {
        MainActivity a = activity;
        // Locked apps go through requireVaultAuth with a DeferredTask of kind 29. The view is held
        // through a WeakReference, and a null view is passed as a null reference.
        if (VaultManager.getInstance(a).isLocked(app.packageName)) {
            WeakReference<View> reference = view != null ? new WeakReference<>(view) : null;
            a.requireVaultAuth(new DeferredTask(a, app, reference, 29));
            return;
        }
        // The sheet goes to state 4 (collapsed) only when launchApp reports success. A failed
        // launch leaves the drawer as it was.
        if (LauncherUtils.launchApp(a, app.packageName, app.activityName, app.user, view, a.launchCallback)) {
            BottomSheetBehavior behavior = a.sheetBehavior;
            if (behavior != null) {
                behavior.setState(4);
            }
        }
    }

    /** Builds and shows the long-press menu for an app. */
    public void onAppLongPressed(AppInfo app, View anchor) {
        MainActivity a = activity;
        // The previous menu is dismissed and cleared first, so pendingMenu holds at most one
        // long-press menu.
        WallpaperHelper current = a.pendingMenu;
        if (current != null) {
            current.dismiss();
            a.pendingMenu = null;
        }
        // Dock and favourites fullness are read before hideKeyboard, so the subtitles reflect
        // the state at the moment of the long press.
        boolean hubFull = a.isHubFull();
        ArrayList dock = a.dockItems;
        // dockFull is true when the helper returns a negative value for a non-null dock list. With
        // no dock list it is false.
        boolean dockFull = dock != null && com.bumptech.glide.d.j(dock) < 0;
        a.hideKeyboard();
        VaultManager vault = VaultManager.getInstance(a);
        String packageName = app.packageName;
        String label = app.label;
        boolean hidden = vault.isHidden(packageName);
        boolean locked = VaultManager.getInstance(a).isLocked(app.packageName);
        PopupMenuBuilder pm = new PopupMenuBuilder(a, anchor);
        pm.anchorView = anchor;
        // Locked apps get a plain header. Unlocked apps get a header with an action that runs
        // AppActionRunnable of kind 0.
        if (locked) {
            pm.addHeader(label);
        } else {
            pm.addHeaderWithAction(label, 2131231135, new AppActionRunnable(a, app, 0));
        }
        pm.addDivider();
        // The entries with ids 200 and 201 gain a subtitle only when their target is full, and
        // keep the same id either way.
        if (hubFull) {
            pm.addItemWithSubtitle(200, 2131231152, a.getString(2131952368), a.getString(2131952377));
        } else {
            pm.addItem(200, 2131231152, a.getString(2131952368));
        }
        if (dockFull) {
            pm.addItemWithSubtitle(201, 2131231151, a.getString(2131952366), a.getString(2131952373));
        } else {
            pm.addItem(201, 2131231151, a.getString(2131952366));
        }
        pm.addItem(202, 2131231134, a.getString(2131952367));
        pm.addDivider();
        pm.addItem(203, 2131231138, a.getString(2131952374));
        // Entries 204 and 205 change their label with the current hidden and locked state, so one
        // id serves both directions of each toggle.
        pm.addItem(204, 2131231141, a.getString(hidden ? 2131953184 : 2131953181));
        pm.addItem(205, 2131231144, a.getString(locked ? 2131953183 : 2131953182));
        pm.addDivider();
        pm.addDangerItem(206, 2131231137, a.getString(2131952382));
        // Picks go to AppSetupCallback of kind 28 with this app. The built popup is stored in
        // pendingMenu so the next long press can dismiss it, and its onDismiss runs
        // MainActivityTask of kind 24.
        pm.state = new AppSetupCallback(a, 28, app);
        WallpaperHelper popup = pm.build();
        a.pendingMenu = popup;
        popup.onDismiss = new MainActivityTask(a, 24);
    }

    @Override
    public void onDismissed() {
        MainActivity a = activity;
        // Kind 7 is the icon sync banner: once dismissed it stays away for this activity.
        if (type == 7) {
            a.iconSyncDismissed = true;
            a.iconSyncView = null;
            return;
        }
        // Every kind other than 7 records that the picker closed and drops the reference to it.
        a.pickerClosed = true;
        a.activePicker = null;
    }

    @Override
    public void run() {
        // Lets this object be posted as a Runnable and still reach the same dismissal path.
        onDismissed();
    }

    /** Filters the drawer by a non-empty category name, otherwise clears the filter. */
    public void onSearchQueryChanged(String query) {
        MainActivity a = activity;
        // With no drawer adapter the query is ignored and searchCategory keeps its value.
        if (a.drawerAdapter != null) {
            // Null and empty names both restore the full list and show the index strip again if it
            // is enabled.
            if (query != null && !query.isEmpty()) {
                a.searchCategory = query;
                a.filterDrawerByCategory(query);
                return;
            }
            a.searchCategory = null;
            a.refreshDrawerList();
            View hint = a.alphabetStrip;
            if (hint != null) {
                // The strip is shown unless drawer_alphabet_index in opus_prefs is false. A
                // missing key counts as true.
                hint.setVisibility(a.getSharedPreferences("opus_prefs", 0).getBoolean("drawer_alphabet_index", true) ? View.VISIBLE : View.GONE);
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // onActivityResult — shortcut configure result
    // ══════════════════════════════════════════════════════════════════════

    @Override
    public void onActivityResult(a_2 result) {
        MainActivity a = activity;
        // A cancelled result, or one with no data, returns before pendingSlot and pendingDockItem
        // are touched, so both keep their values.
        if (result.w != Activity.RESULT_OK || result.x == null) return;

        // extract values before clearing
        int  slot       = a.pendingSlot;
        // pendingDockItem is taken and cleared before any check, so a given folder item serves at
        // most one result.
        HomeGridItem pFold = a.pendingDockItem;
        a.pendingDockItem = null;
        // Without a folder item only slots 0 to 3 are accepted. A slot of 4 or -1, for example,
        // clears pendingSlot and drops the result.
        if (pFold == null && (slot < 0 || slot >= 4)) { a.pendingSlot = -1; return; }

        Intent  data     = result.x;
        String  name     = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Intent  shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);

        // A missing shortcut intent shows a toast and ends the request. pendingDockItem is already
        // null by this point.
        if (shortcut == null) {
            // invalid result
            android.widget.Toast.makeText(a,
                    a.getString(R.string.shortcut_invalid),
                    android.widget.Toast.LENGTH_SHORT).show();
            a.pendingSlot = -1;
            return;
        }

        // A null or empty name falls back to the default shortcut label.
        if (name == null || name.isEmpty()) name = a.getString(R.string.shortcut_default_name);

        // Items bound for the folder are created at slot 0 whatever pendingSlot holds. Dock items
        // keep their slot.
        slot = pFold != null ? 0 : slot;

        // The intent is stored as a URI string with flags 0. The new item's id is the key under
        // which the icon below is saved.
        HomeGridItem si = HomeGridItem.newShortcut(null, null, name, shortcut.toUri(0), slot, 0);
        String  id   = si.id;

        // save pre-rendered bitmap if the picker supplied one
        Bitmap preIcon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (preIcon != null) {
            AppUtils.saveIcon(a, id, preIcon);
        } else {
            // fall back to ICON_RESOURCE extra
            Intent.ShortcutIconResource icRes =
                    data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            // The resource is looked up by its full name, with a null type and package. A zero id
            // or any exception leaves the item with no saved icon.
            if (icRes != null) {
                try {
                    android.content.res.Resources res =
                            a.getPackageManager().getResourcesForApplication(icRes.packageName);
                    int resId = res.getIdentifier(icRes.resourceName, null, null);
                    if (resId != 0)
                        AppUtils.saveDrawableIcon(a, id,
                                res.getDrawable(resId, null));
                } catch (Exception ignored) { /* icon not critical */ }
            }
        }

        if (pFold != null) {
            // If the folder rejects the item, its already-saved icon is deleted, so no icon is
            // left for an id that has no item.
            if (!a.addToFolder(pFold, si)) AppUtils.deleteIcon(a, id);
        } else {
            a.placeDockItem(slot, si);
        }
        // For both targets the dock is saved, redrawn and restyled in that order, even when the
        // folder add failed.
        a.saveDock();
        a.refreshDock();
        a.applyDockStyle(ThemeManager.getInstance(a));
        // pendingSlot is cleared only after the item has been placed.
        a.pendingSlot = -1;
    }

    @Override
    public void onSelectionChanged(ArrayList list) {
        switch (type) {
            case 9: {
                // Put the first picked app into the pending dock slot.
                MainActivity a = activity;
                if (!list.isEmpty()) {
                    int slot = a.pendingSlot;
                    // Only the first entry is used, and only for slots 0 to 3. An out-of-range
                    // slot changes nothing and leaves pendingSlot set.
                    if (slot >= 0 && slot < 4) {
                        AppEntry entry = (AppEntry) list.get(0);
                        a.placeDockItem(slot, new HomeGridItem(ItemType.APP, entry.packageName, null, entry.userSerial, slot, 0));
                        a.saveDock();
                        a.refreshDock();
                        a.applyDockStyle(ThemeManager.getInstance(a));
                        a.pendingSlot = -1;
                    }
                }
                return;
            }
            default: {
                // Add picked apps to the pending folder until it has no free cell left.
                MainActivity a = activity;
                if (!list.isEmpty() && a.pendingFolder != null) {
                    int size = list.size();
                    int i = 0;
                    while (i < size) {
                        Object o = list.get(i);
                        i++;
                        AppEntry entry = (AppEntry) o;
                        // The loop stops at the first entry that finds the folder full or without
                        // a free cell, and the rest of the list is dropped. With two free cells
                        // and five picks, only the first two are added.
                        if (a.pendingFolder.isFolderFull()) {
                            break;
                        }
                        int[] cell = a.pendingFolder.findFreeCell();
                        if (cell == null) {
                            break;
                        }
                        List items = a.pendingFolder.getFolderItems();
                        // The new item takes the free cell's two coordinates as its position.
                        HomeGridItem item = new HomeGridItem(ItemType.APP, entry.packageName, null, entry.userSerial, cell[0], cell[1]);
                        items.add(item);
                    }
                    // Saving and redrawing happen once after the loop, even when no entry was
                    // added.
                    a.saveDock();
                    a.refreshDock();
                    a.applyDockStyle(ThemeManager.getInstance(a));
                }
                return;
            }
        }
    }

    @Override
    public m0_2 l(View view, m0_2 insets) {
        MainActivity a = activity;
        j0_2 comp = insets.a;
        K.c_2 systemBars = comp.f(7);
        K.c_2 displayCutout = comp.f(128);
        K.c_2 imeInsets = comp.f(8);
        float d = a.getResources().getDisplayMetrics().density;

        // Top padding is the larger of the systemBars and displayCutout b values, with systemBars
        // ignored while immersiveScheduled. It is never less than 24dp. At density 3 a b of 63
        // gives max(63, 0, 72) = 72.
        int topPadding = Math.max(
                Math.max(a.immersiveScheduled ? 0 : systemBars.b, displayCutout.b),
                (int)(24 * d));

        K.c_2 navBarInsets = comp.f(2);
        // The committed bottom inset is the larger d value of systemBars and navBarInsets.
        int bottomPaddingCommit = Math.max(systemBars.d, navBarInsets.d);

        // remember the largest bottom inset and reuse it when the system reports none
        if (bottomPaddingCommit > a.pendingDrops) {
            // Inset reports of 126, then 0, then 84 give bottom values of 126, 126 (reused) and
            // 84, while pendingDrops stays at 126.
            a.pendingDrops = bottomPaddingCommit;
        } else if (bottomPaddingCommit == 0 && a.pendingDrops > 0) {
            bottomPaddingCommit = a.pendingDrops;
        }

        // Only the dock panel's bottom padding follows imeInsets. The sheet and the margins below
        // use the committed value, so they do not move with the keyboard.
        int bottomPadding = Math.max(bottomPaddingCommit, imeInsets.d);

        View guard = a.gestureGuard;
        if (guard != null) guard.setPadding(0, topPadding, 0, 0);

        View panel = a.dockPanel;
        if (panel != null) panel.setPadding(0, topPadding, 0, bottomPadding);

        // Peek height is the bottom inset plus 87dp, truncated. At density 2.75 with a 132px inset
        // that is 132 + 239 = 371.
        int sheetPeek = bottomPaddingCommit + (int)(87 * d);

        if (a.sheetBehavior != null) a.sheetBehavior.setPeekHeight(sheetPeek);
        if (a.dockBackdrop != null) {
            ViewGroup.LayoutParams lp = a.dockBackdrop.getLayoutParams();
            // The backdrop's layout params are reset only when its height differs from the peek.
            if (lp != null && lp.height != sheetPeek) {
                lp.height = sheetPeek;
                a.dockBackdrop.setLayoutParams(lp);
            }
        }
        if (a.dockRow != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) a.dockRow.getLayoutParams();
            // The dock row sits 13dp above the bottom inset, which gives 132 + 35 = 167 at density
            // 2.75. The cast assumes FrameLayout params.
            lp.bottomMargin = bottomPaddingCommit + (int)(13 * d);
            a.dockRow.setLayoutParams(lp);
        }
        if (a.pageIndicator != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) a.pageIndicator.getLayoutParams();
            // The page indicator sits 8dp above the peek height, which gives 371 + 22 = 393 in the
            // same example.
            lp.bottomMargin = sheetPeek + (int)(8 * d);
            a.pageIndicator.setLayoutParams(lp);
        }
        return m0_2.b;
    }
}
