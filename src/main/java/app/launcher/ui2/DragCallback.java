/*
 * Drag-to-swap behaviour for the app icons of one category, plugged into an ItemCallback by
 * DragController. A drag begins in onSwiped, which records the start position in the shared
 * DragController and locks enclosing pagers. chooseDropTarget tracks a single target and slides it
 * into the dragged item's slot as a preview. clearView then performs at most one swap in the
 * adapter, resets the controller and writes the category's app order to preferences.
 */
package app.launcher.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.recyclerview.widget.RecyclerView;

import itemtouch.FixedMovementCallback;
import itemtouch.ItemView;

import opus.category.AppEntry;
import opus.category.OpusCategories;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public final class DragCallback extends FixedMovementCallback {

    public final AppShortcutAdapter adapter;
    public final Context context;
    public final List categories;
    public final String categoryKey;
    public final DragController dragController;

    public DragCallback(DragController dragController, AppShortcutAdapter adapter, Context context, String categoryKey, List categories) {
        super(15);
        this.dragController = dragController;
        this.adapter = adapter;
        this.context = context;
        this.categoryKey = categoryKey;
        this.categories = categories;
    }

    /**
     * Long-press dragging is off, so drags start only through the onSwiped path below.
     */
    @Override
    public final boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Returning false keeps the adapter unchanged while the finger moves. The single swap is
     * applied later, in clearView.
     */
    @Override
    public final boolean onMove(ItemView viewHolder, ItemView target) {
        return false;
    }

    @Override
    public final void onSwiped(ItemView viewHolder, int direction) {
        // Only direction value 2 starts a drag. The target is cleared so a stale one from an
        // earlier drag is not reused, and the item is scaled up slightly over 120ms.
        if (direction == 2 && viewHolder != null) {
            DragController controller = dragController;
            controller.dragging = true;
            controller.fromPosition = viewHolder.getAdapterPosition();
            controller.toPosition = RecyclerView.NO_POSITION;
            controller.lockParents();
            T_2.u(viewHolder.itemView.animate().scaleX(1.08F).scaleY(1.08F).alpha(0.9F).setDuration(120L));
        }
    }

    @Override
    public final ItemView chooseDropTarget(ItemView viewHolder, List destinations, int curX, int curY) {
        ItemView best = super.chooseDropTarget(viewHolder, destinations, curX, curY);
        int bestPosition = best != null
                ? best.getAdapterPosition()
                : RecyclerView.NO_POSITION;
        DragController controller = dragController;
        // Hovering over the dragged item's own slot counts as having no target.
        if (bestPosition == controller.fromPosition) {
            bestPosition = RecyclerView.NO_POSITION;
        }
        RecyclerView recyclerView = controller.recyclerView;
        int previousTarget = controller.toPosition;
        // Only a change of target animates. The old target slides back to zero offset, and the new
        // one is moved by the gap between the two items. Example: dragged item at left 0 and
        // target at left 200 give dx = -200, so the target slides into the dragged item's slot.
        if (bestPosition != previousTarget) {
            if (previousTarget != RecyclerView.NO_POSITION) {
                controller.animateItemTo(0.0F, 0.0F, previousTarget);
            }
            controller.toPosition = bestPosition;
            if (bestPosition != RecyclerView.NO_POSITION) {
                int fromPosition = controller.fromPosition;
                if (fromPosition != RecyclerView.NO_POSITION) {
                    ItemView fromVh = (ItemView) recyclerView.findViewHolderForAdapterPosition(fromPosition);
                    ItemView toVh = (ItemView) recyclerView.findViewHolderForAdapterPosition(bestPosition);
                    if (fromVh != null && toVh != null) {
                        // Shift the target item into the dragged item's slot
                        float dx = fromVh.itemView.getLeft() - toVh.itemView.getLeft();
                        float dy = fromVh.itemView.getTop() - toVh.itemView.getTop();
                        controller.animateItemTo(dx, dy, bestPosition);
                    }
                }
            }
        }
        return best;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, ItemView viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The dragged item returns to normal scale and opacity over 120ms.
        T_2.u(viewHolder.itemView.animate().scaleX(1.0F).scaleY(1.0F).alpha(1.0F).setDuration(120L));
        DragController controller = dragController;
        int fromPosition = controller.fromPosition;
        int toPosition = controller.toPosition;
        // Any running slide on the preview target is cancelled and its offset zeroed, so the real
        // swap below starts from the target's true layout position.
        if (toPosition != RecyclerView.NO_POSITION) {
            ItemView targetVh = (ItemView) controller.recyclerView.findViewHolderForAdapterPosition(toPosition);
            if (targetVh != null) {
                View itemView = targetVh.itemView;
                itemView.animate().cancel();
                itemView.setTranslationX(0.0F);
                itemView.setTranslationY(0.0F);
            }
        }
        if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION && fromPosition != toPosition) {
            List entries = adapter.entries;
            ArrayList items = adapter.items;
            // The swap runs only when the adapter's label is empty and both positions fall inside
            // items. entries is swapped only when both positions fit it too, and only the two
            // affected rows are rebound.
            if (adapter.label.isEmpty() && fromPosition != toPosition && fromPosition >= 0 && toPosition >= 0
                    && fromPosition < items.size() && toPosition < items.size()) {
                Collections.swap(items, fromPosition, toPosition);
                if (fromPosition < entries.size() && toPosition < entries.size()) {
                    Collections.swap(entries, fromPosition, toPosition);
                }
                adapter.notifyItemChanged(fromPosition);
                adapter.notifyItemChanged(toPosition);
            }
        }
        // The controller always returns to idle and re-enables the parents, even when no swap took
        // place.
        controller.fromPosition = RecyclerView.NO_POSITION;
        controller.toPosition = RecyclerView.NO_POSITION;
        controller.dragging = false;
        controller.unlockParents();
        // Persist the app order of this category
        SharedPreferences prefs = context.getSharedPreferences("opus_categories", Context.MODE_PRIVATE);
        JSONArray arr = new JSONArray();
        for (AppEntry e : (List<AppEntry>) categories) {
            arr.put(e.toJson());
        }
        prefs.edit().putString(StringUtils.concat("category_app_order_", categoryKey), arr.toString()).commit();
        OpusCategories.categoryCache = null;
    }

    @Override
    public final long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // Animation type 8 gets zero duration, so it completes at once; every other type keeps the
        // default duration.
        if (animationType == 8) {
            return 0L;
        }
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }
}
