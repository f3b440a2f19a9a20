/*
 * Listener that receives a chosen menu action for one hub position. In mode 0 it acts only when
 * that position holds a folder. Action 20 starts a rename through the fragment's FolderPopup with
 * a DeferredAction for the position. Action 21 deletes the folder: it first removes the stored
 * icons of shortcut children that have an icon id, then writes a new empty item in its place,
 * saves it and rebinds that slot. Other modes pass the action and position straight to the
 * fragment's handleMenuAction.
 */
package app.folder;

import app.menu.DialogResultListener;
import app.launcher2.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/** Item-menu listener for one hub position. */
public final class PageItemListener implements DialogResultListener {
    public final int mode;
    public final HubFragment owner;
    public final int position;
    public PageItemListener(HubFragment host, int i, int mode) {
        this.mode = mode;
        this.owner = host;
        this.position = i;
    }

    @Override
    public void h(int action) {
        int mode = this.mode;
        int position = this.position;
        HubFragment owner = this.owner;
        switch (mode) {
            case 0: {
                ArrayList<LauncherItem> items = owner.adapter.getItems();
                // The position was captured when the menu opened. If the list has since shrunk,
                // the action is dropped rather than indexing out of range.
                if (position < 0 || position >= items.size()) return;
                LauncherItem item = items.get(position);
                if (!item.isFolder()) return;
                if (action == 20) {
                    owner.gestureAdapter.renameItem(item, new DeferredAction(owner, position, 2));
                } else if (action == 21) {
                    for (LauncherItem inner : (java.util.List<LauncherItem>) item.getFolderItems())
                        if (inner.isShortcut() && inner.iconId != null)
                            AppUtils.deleteIcon(owner.requireContext(), inner.iconId);
                    LauncherItem empty = new LauncherItem(position);
                    owner.adapter.replaceItem(position, empty);
                    owner.hubModel.saveSlot(empty);
                    owner.adapter.notifyItemChanged(position);
                }
                break;
            }
            case 1: {
                java.util.concurrent.ExecutorService worker = HubFragment.worker;
                owner.handleMenuAction(action, position);
                break;
            }
            default: {
                ExecutorService worker = HubFragment.worker;
                owner.handleMenuAction(action, position);
                break;
            }
        }
    }
}
