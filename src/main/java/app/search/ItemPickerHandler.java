/*
 * Callback bound to one HomeFragment item, serving either as a dialog result listener or as a
 * drawer selection listener. As a dialog listener it passes the chosen value and the item to
 * handleItemAction for caseIds 0 to 2 and to handleResizeAction for any other caseId. As a
 * selection listener it treats the item as a folder and adds the picked apps to it, then saves and
 * reopens it.
 */
package app.search;

import android.widget.Toast;

import java.util.ArrayList;

import app.drawer.sheet.AppEntry;
import app.drawer.sheet.SelectionListener;
import app.home.HomeGridItem;
import app.home.ItemType;
import app.menu.DialogResultListener;

/**
 * Item callbacks of HomeFragment; {@code caseId} selects the item action.
 */
public final class ItemPickerHandler implements DialogResultListener, SelectionListener {
    public final int caseId;
    public final HomeFragment fragment;
    public final HomeGridItem item;

    public ItemPickerHandler(HomeFragment outer, HomeGridItem item, int caseId) {
        this.caseId = caseId;
        fragment = outer;
        this.item = item;
    }

    @Override
    public void h(int value) {
        HomeFragment f = this.fragment;
        switch (caseId) {
            case 0:
                f.handleItemAction(value, item);
                return;
            case 1:
                f.handleItemAction(value, item);
                return;
            case 2:
                f.handleItemAction(value, item);
                return;
            case 3:
                f.handleResizeAction(value, item);
                return;
            default:
                f.handleResizeAction(value, item);
                return;
        }
    }

    @Override
    public void onSelectionChanged(ArrayList<AppEntry> selected) {
        // Apps picked in the drawer sheet go into the folder
        if (item == null || selected.isEmpty()) return;

        int added = 0;
        int failed = 0;
        for (AppEntry entry : selected) {
            // Each pick is tried on its own: a full folder or no free cell counts that pick as
            // failed and the loop moves on, so later picks are still checked.
            if (item.isFolderFull()) { failed++; continue; }

            int[] cells = item.findFreeCell();
            if (cells == null) { failed++; continue; }

            HomeGridItem newItem = new HomeGridItem(
                    ItemType.APP, entry.packageName,
                    entry.activityName, entry.userSerial, cells[0], cells[1]);
            ArrayList<HomeGridItem> items = (ArrayList<HomeGridItem>) item.getFolderItems();
            items.add(newItem);
            added++;
        }

        HomeFragment f = this.fragment;
        f.saveLayout();
        f.refreshFolderIcon(item);

        // The toast appears only when something failed, while saving, the icon refresh and
        // reopening the folder dialog happen whenever the selection was non-empty, even if nothing
        // was added.
        if (failed > 0) {
            Toast.makeText(f.requireContext(),
                    f.getString(2131952124, added, failed),
                    Toast.LENGTH_SHORT).show();
        }

        f.showFolderDialog(item);
    }
}
