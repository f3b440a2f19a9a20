/*
 * Handles a tap on a folder grid cell: it gives view feedback, reads the holder's adapter position
 * at the moment of the click and asks the adapter's owning HubFragment to open the item at that
 * position, anchored on the cell. Both kind values follow the same steps.
 */
package app.folder;

import android.view.View;

import feedback.ViewFeedback;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;

    public final FolderAdapter adapter;
    public final ItemViewHolder holder;

    public ItemClickListener(FolderAdapter adapter, ItemViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ViewFeedback.perform(view);
                ItemViewHolder holder1 = holder;
                // The position is read at click time rather than when the cell was bound, so it
                // reflects any reordering since then.
                long position = (long) holder1.getAdapterPosition();
                // A position of -1 skips the click instead of using it to index the items list.
                if (position != -1) {
                    FolderAdapter adapter1 = adapter;
                    int idx = (int) position;
                    LauncherItem item = (LauncherItem) adapter1.items.get(idx);
                    HubFragment owner = adapter1.owner;
                    View anchor = holder1.itemView;
                    owner.openApp(idx, item, anchor);
                }
                break;
            }
            default: {
                ViewFeedback.perform(view);
                ItemViewHolder holder2 = holder;
                int position2 = holder2.getAdapterPosition();
                if (position2 != -1) {
                    FolderAdapter adapter2 = adapter;
                    LauncherItem passedItem = (LauncherItem) adapter2.items.get(position2);
                    HubFragment parentOwner = adapter2.owner;
                    View anchor2 = holder2.itemView;
                    parentOwner.openApp(position2, passedItem, anchor2);
                }
                break;
            }
        }
    }
}
