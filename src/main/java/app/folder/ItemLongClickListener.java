/*
 * Long-press handler for folder and app cells: it starts drag detection, gives long-press
 * feedback, then asks the HubFragment to show its app menu for the item at the holder's position,
 * anchored to the cell view. Modes 0 and 1 run the same steps.
 */
package app.folder;

import android.view.View;

import app.drag.LongPressDetector;
import feedback.ViewFeedback;

public final class ItemLongClickListener implements View.OnLongClickListener {
    private final int mode;
    private final FolderAdapter adapter;
    private final ItemViewHolder holder;

    public ItemLongClickListener(FolderAdapter folderAdapter, ItemViewHolder itemViewHolder, int n) {

        this.mode = n;
        this.adapter = folderAdapter;
        this.holder = itemViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0: {
                LongPressDetector.startDragging();
                ViewFeedback.performLongPress(view);
                ItemViewHolder viewHolder = this.holder;
                // The position is read from the holder at press time; -1 skips the menu, but the
                // press is still consumed.
                int n = viewHolder.c();
                if (n == -1) return true;
                FolderAdapter adapter = this.adapter;
                adapter.owner.showAppMenu(n, (LauncherItem)adapter.items.get(n), viewHolder.a);
                return true;
            }
            default: {
                LongPressDetector.startDragging();
                ViewFeedback.performLongPress(view);
                ItemViewHolder viewHolder = this.holder;
                int n = viewHolder.c();
                if (n == -1) return true;
                FolderAdapter adapter = this.adapter;
                adapter.owner.showAppMenu(n, (LauncherItem)adapter.items.get(n), viewHolder.a);
            }
        }
        return true;
    }
}
