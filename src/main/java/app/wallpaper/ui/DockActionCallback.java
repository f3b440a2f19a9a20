/*
 * Receives results from dock popup menus and from the folder name dialog for one dock index. In
 * modes 0 and 1, each chosen option goes straight to MainActivity.handleDockAction with the index.
 * Any other mode clears dockMenu and handles options 101 to 104 here by opening an app picker, a
 * shortcut picker, a folder name dialog or settings. The name dialog gets a new instance in mode
 * 3, whose onTextReady places the folder.
 */
package app.wallpaper.ui;

import android.content.Context;

import app.drawer.sheet.DrawerSheetFragment;
import app.drawer.sheet.PickerConfig;
import app.folder.FolderPopup;
import app.folder.TextCallback;
import app.folder.TooltipHost;
import app.home.HomeGridItem;
import app.home.ItemType;
import app.launcher.picker.ShortcutPickerSheet;
import app.menu.DialogResultListener;
import app.onboarding.ShortcutActionHandler;
import app.util.StringUtils;
import app.theme.ThemeManager;

import zennotec.launcher.opus.MainActivity;

import java.util.ArrayList;

public final class DockActionCallback implements DialogResultListener, TextCallback {

    public final int mode;
    public final MainActivity activity;
    public final int index;

    public DockActionCallback(MainActivity mainActivity, int index, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.index = index;
    }

    @Override
    public void onTextReady(String string) {
        // Places a new folder built from this index, the typed text and a resource string, then
        // saves the dock, redraws it and reapplies the ThemeManager style.
        this.activity.placeDockItem(this.index, HomeGridItem.newFolder(this.index, 0, string, this.activity.getString(2131952126)));
        this.activity.saveDock();
        this.activity.refreshDock();
        this.activity.applyDockStyle(ThemeManager.getInstance(this.activity));
    }

    @Override
    public void h(int option) {
        switch (this.mode) {
            case 0: {
                this.activity.handleDockAction(option, this.index);
                break;
            }
            case 1: {
                this.activity.handleDockAction(option, this.index);
                break;
            }
            default: {
                // The menu reference is cleared for every option, including ids with no case
                // below.
                this.activity.dockMenu = null;
                switch (option) {
                    case 101: {
                        // pendingSlot is set to this index before either picker opens.
                        this.activity.pendingSlot = this.index;
                        ArrayList arrayList = new ArrayList();
                        int freeSlots = 0;
                        // Scans dock indices 0 to 3 with dockItems. A null result counts as free,
                        // and APP entries with a non-empty package are excluded, written as
                        // package:serial when the serial is not 0. For example, app a, empty, app
                        // b with serial 10, empty gives the exclusions [a, b:10] and 2 free slots.
                        for (int i = 0; i < 4; ++i) {
                            HomeGridItem homeGridItem = com.bumptech.glide.d.q(i, this.activity.dockItems);
                            if (homeGridItem == null) {
                                ++freeSlots;
                                continue;
                            }
                            if (homeGridItem.type != ItemType.APP) continue;
                            String string = homeGridItem.packageName;
                            if (string == null || string.isEmpty()) continue;
                            if (homeGridItem.userSerial != 0L) {
                                string = string + ":" + homeGridItem.userSerial;
                            }
                            arrayList.add(string);
                        }
                        PickerConfig pickerConfig = new PickerConfig();
                        pickerConfig.displayMode = 0;
                        pickerConfig.title = this.activity.getString(2131952362);
                        // StringUtils.join gets the count followed by " slot", then "s" unless the
                        // count is 1, then " available".
                        pickerConfig.searchQuery = StringUtils.join(new StringBuilder().append(freeSlots).append(" slot"), freeSlots == 1 ? "" : "s", " available");
                        pickerConfig.excludedPackages = arrayList;
                        // At most one app can be picked.
                        pickerConfig.maxSelection = 1;
                        pickerConfig.filterQuery = this.activity.getString(2131952364);
                        DrawerSheetFragment drawerSheetFragment = DrawerSheetFragment.newInstance(pickerConfig);
                        drawerSheetFragment.itemCallback = new ShortcutActionHandler(this.activity, 9);
                        drawerSheetFragment.show(this.activity.getSupportFragmentManager(), "dock_add_apps");
                        break;
                    }
                    case 102: {
                        this.activity.pendingSlot = this.index;
                        ShortcutPickerSheet shortcutPickerSheet = new ShortcutPickerSheet();
                        shortcutPickerSheet.callback = new ShortcutActionHandler(this.activity, 8);
                        shortcutPickerSheet.show(this.activity.getSupportFragmentManager(), "dock_shortcut_picker");
                        break;
                    }
                    case 103: {
                        TooltipHost tooltipHost = this.activity.dragListener;
                        FolderPopup folderPopup = new FolderPopup(tooltipHost);
                        Context context = tooltipHost.getContext();
                        // The dialog takes its strings from the drag listener's context, and its
                        // text callback is a mode-3 instance of this class for the same index.
                        folderPopup.showRenameDialog(context.getString(2131952162), "", context.getString(2131952151), context.getString(2131952153), new DockActionCallback(this.activity, this.index, 3));
                        break;
                    }
                    case 104: {
                        this.activity.openSettings();
                        break;
                    }
                }
                break;
            }
        }
    }
}
