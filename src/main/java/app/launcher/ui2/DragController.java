/*
 * Shared drag state for one category's icon grid. DragCallback fills in fromPosition, toPosition
 * and dragging during a gesture and calls back here. The controller stops ancestor views and
 * ViewPager2 pagers from stealing the gesture while dragging, and slides individual items for the
 * swap preview. lockParents and unlockParents are called as a pair around each drag.
 */
package app.launcher.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import itemtouch.FixedMovementCallback;
import itemtouch.ItemCallback;
import itemtouch.ItemView;

import java.util.ArrayList;
import java.util.List;

public final class DragController {

    public final ItemCallback itemTouchHelper;
    public final RecyclerView recyclerView;
    /**
     * Both positions hold NO_POSITION whenever no drag is in progress.
     */
    public int fromPosition = RecyclerView.NO_POSITION;
    public int toPosition = RecyclerView.NO_POSITION;
    public boolean dragging = false;
    /**
     * Holds exactly the pagers that lockParents switched off, so unlockParents re-enables only
     * those.
     */
    public final ArrayList lockedPagers = new ArrayList<>();

    public DragController(Context context, RecyclerView recyclerView,
                          AppShortcutAdapter adapter, List categories, String categoryKey) {
        context.getApplicationContext();
        this.recyclerView = recyclerView;
        // Creates the drag callback with this controller as its shared state and attaches the
        // helper to the list immediately.
        FixedMovementCallback callback = new DragCallback(this, adapter, context, categoryKey, categories);
        itemTouchHelper = new ItemCallback(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public final void lockParents() {
        // A non-empty list means a lock is already active, so a repeated call does nothing. If no
        // pager was disabled, a second call runs the walk again.
        if (!lockedPagers.isEmpty()) {
            return;
        }
        ViewParent directParent = recyclerView.getParent();
        if (directParent != null) {
            directParent.requestDisallowInterceptTouchEvent(true);
        }
        ViewParent parent = recyclerView.getParent();
        // Walk up the ancestors and disable swiping on enclosing pagers
        for (int i = 0; parent != null && i <= 30; i++) {
            if (parent instanceof ViewPager2) {
                ViewPager2 pager = (ViewPager2) parent;
                // Only pagers that take user input are disabled and recorded, so unlockParents
                // re-enables exactly those.
                if (pager.isUserInputEnabled()) {
                    pager.setUserInputEnabled(false);
                    lockedPagers.add(pager);
                }
            }
            if (!(parent instanceof View)) {
                break;
            }
            parent = parent.getParent();
        }
    }

    /**
     * Releases the touch-intercept block on the direct parent, turns input back on for each
     * recorded pager, and clears the record so the next lockParents starts fresh.
     */
    public final void unlockParents() {
        ViewParent parent = recyclerView.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        for (Object pager : lockedPagers) {
            ((ViewPager2) pager).setUserInputEnabled(true);
        }
        lockedPagers.clear();
    }

    /**
     * Does nothing for NO_POSITION or when the row has no bound view holder. Otherwise it slides
     * that row to the given offset over 180ms, and an offset of 0,0 returns it home.
     */
    public final void animateItemTo(float tx, float ty, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ItemView vh = (ItemView) recyclerView.findViewHolderForAdapterPosition(position);
        if (vh == null) {
            return;
        }
        T_2.u(vh.itemView.animate().translationX(tx).translationY(ty).setDuration(180L));
    }
}
