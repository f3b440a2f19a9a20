/*
 * Drives drag-and-drop of folder grid cells without moving any item while the finger moves: onMove
 * always refuses, and the shared DragHelper keeps the drag state instead. A drag starts when
 * onSwiped sees direction 2; it records the start position, locks parent scrolling and shows the
 * drop indicator. While dragging, chooseDropTarget decides between a merge into a hovered folder
 * and a swap with the pointed cell by setting the helper's hover or target position. When the
 * gesture ends, clearView applies the merge or the swap, resets all helper state and saves the new
 * order unless a merge happened.
 */
package app.folder;

import itemtouch.FixedMovementCallback;
import itemtouch.ItemView;

import android.view.View;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.hub.HubAppsRepository;

public final class DragCallback extends FixedMovementCallback {

    /**
     * DragHelper constructs this callback and shares its position fields with it; the methods
     * below read and write those fields directly.
     */
    public final DragHelper dragHelper;

    public final FolderAdapter folderAdapter;

    public final HubAppsRepository repository;

    public final HubFragment host;

    public DragCallback(DragHelper dragHelper, FolderAdapter folderAdapter, HubAppsRepository repository, HubFragment host) {
        super(15);
        this.dragHelper = dragHelper;
        this.folderAdapter = folderAdapter;
        this.repository = repository;
        this.host = host;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, ItemView holder) {
        super.clearView(recyclerView, holder);
        View view = holder.itemView;

        T_2.u(view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(120));

        final HubFragment finalHost = host;
        final DragHelper finalDragHelper = dragHelper;
        final FolderAdapter finalFolderAdapter = folderAdapter;
        final HubAppsRepository finalRepository = repository;

        int fromPosition = finalDragHelper.fromPosition;
        int toPosition = finalDragHelper.toPosition;
        int hoverPosition = finalDragHelper.hoverPosition;

        // Clears the hover scale-up and the swap-preview translation of the target cell before the
        // data changes.
        finalDragHelper.resetScale(hoverPosition);
        if (toPosition != -1) {
            ItemView toVH = (ItemView) finalDragHelper.recyclerView.findViewHolderForAdapterPosition(toPosition);
            if (toVH != null) {
                View toView = toVH.itemView;
                toView.animate().cancel();
                toView.setTranslationX(0.0f);
                toView.setTranslationY(0.0f);
            }
        }

        boolean merged = false;
        // A merge needs a merge target, a start cell and a hovered cell. The folder checks are
        // repeated here, and positions beyond the current list size are ignored.
        if (hoverPosition != -1 && fromPosition != -1 && finalDragHelper.target != null) {
            ArrayList list = finalFolderAdapter.getItems();
            if (fromPosition < list.size() && hoverPosition < list.size()) {
                LauncherItem fromItem = (LauncherItem) list.get(fromPosition);
                LauncherItem hoverItem = (LauncherItem) list.get(hoverPosition);

                if (!fromItem.isFolder() && hoverItem.isFolder() && !hoverItem.isFolderFull()) {
                    HubFragment targetHost = finalDragHelper.target.host;
                    ExecutorService executorService = HubFragment.worker;
                    // The move into the folder is delegated to the target's host, and merged then
                    // suppresses both the swap and the slot save below.
                    targetHost.moveAppInto(fromItem, hoverItem);
                    merged = true;
                }
            }
        }

        if (!merged) {
            if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {
                // This is a swap, not a move: dragging cell 2 onto cell 7 exchanges those two
                // items and leaves cells 3 to 6 in place, so only the two positions are notified.
                Collections.swap(finalFolderAdapter.items, fromPosition, toPosition);

                finalFolderAdapter.notifyItemChanged(fromPosition);
                finalFolderAdapter.notifyItemChanged(toPosition);
            }
        }

        // -1 is the unset value that every position check in this class and in DragHelper tests
        // for, so these resets end the drag.
        finalDragHelper.fromPosition = -1;
        finalDragHelper.toPosition = -1;
        finalDragHelper.hoverPosition = -1;
        finalDragHelper.isDragging = false;
        finalDragHelper.unlockParentScroll();
        finalFolderAdapter.setSelectionMode(false);

        View dragView = finalDragHelper.dragView;
        if (dragView != null) {
            dragView.animate().cancel();
            finalDragHelper.dragView.setVisibility(View.GONE);
        }

        if (!merged) {
            // Saves the swapped or unchanged order; this is skipped after a merge.
            finalRepository.saveSlots(finalFolderAdapter.getItems());
        }

        // The host's whole adapter is refreshed whatever the outcome.
        finalHost.adapter.notifyDataSetChanged();
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        // Long-press does not start a drag through this callback.
        return false;
    }

    @Override
    public final long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // Animation type 8 completes immediately; other types keep the default duration.
        if (animationType == 8) {
            return 0;
        }
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public final boolean onMove(ItemView fromHolder, ItemView toHolder) {
        return false;
    }

    @Override
    public final void onSwiped(ItemView viewHolder, int direction) {
        // State 2 means the item was picked up: start the drag
        if (direction == 2 && viewHolder != null) {
            dragHelper.isDragging = true;
            dragHelper.fromPosition = viewHolder.getAdapterPosition();
            dragHelper.toPosition = -1;
            dragHelper.lockParentScroll();
            folderAdapter.setSelectionMode(true);
            dragHelper.showDropIndicator(dragHelper.fromPosition);
            View itemView = viewHolder.itemView;
            T_2.u(itemView.animate().scaleX(1.08f).scaleY(1.08f).alpha(0.9f).setDuration(120));
        }
    }

    @Override
    public final ItemView chooseDropTarget(ItemView selected,
            List dropTargets, int curX, int curY) {
        ItemView best = super.chooseDropTarget(selected, dropTargets, curX, curY);
        // Pointing back at the starting cell counts as no target.
        int newHover = (best != null) ? best.getAdapterPosition() : -1;
        if (newHover == dragHelper.fromPosition) {
            newHover = -1;
        }

        ArrayList items = folderAdapter.getItems();
        LauncherItem fromItem = null;
        if (dragHelper.fromPosition >= 0 && dragHelper.fromPosition < items.size()) {
            fromItem = (LauncherItem) items.get(dragHelper.fromPosition);
        }

        LauncherItem hoverItem = null;
        if (newHover != -1 && newHover < items.size()) {
            hoverItem = (LauncherItem) items.get(newHover);
        }

        // A non-folder item over a folder that is not full selects a merge: hover takes the folder
        // and the swap target is cleared. Every other case is a swap preview; for example,
        // dragging from cell 1 over app cell 5 sets toPosition 5 and hoverPosition -1. While
        // target is null, merges are never offered.
        if (dragHelper.target != null && fromItem != null && !fromItem.isFolder()
                && hoverItem != null && hoverItem.isFolder() && !hoverItem.isFolderFull()) {
            DragHelper.setHoverPosition(dragHelper, newHover);
            DragHelper.setToPosition(dragHelper, -1);
        } else {
            DragHelper.setHoverPosition(dragHelper, -1);
            DragHelper.setToPosition(dragHelper, newHover);
        }

        return best;
    }
}
