/*
 * Turns a long press on a RecyclerView child into the start of a drag through ItemCallback. It
 * first checks the child's movement flags, the pointer, and whether long-press drag is enabled.
 * longPressEnabled switches the behaviour off without detaching the listener.
 */
package itemtouch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.viewtree.ViewTagStore;

import java.util.WeakHashMap;

public final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    public final ItemCallback helper;
    public boolean longPressEnabled = true;

    public LongPressListener(ItemCallback itemCallback) {
        super();
        this.helper = itemCallback;
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        if (!longPressEnabled) {
            return;
        }
        ItemCallback itemCallback = helper;
        View child = itemCallback.findChildView(event);
        if (child != null) {
            ItemView childViewHolder = (ItemView) itemCallback.recyclerView.getChildViewHolder(child);
            if (childViewHolder != null) {
                int movementFlags = itemCallback.swipeCallback.getMovementFlags(childViewHolder);
                RecyclerView recyclerView = itemCallback.recyclerView;
                WeakHashMap tags = ViewTagStore.tags;
                // Proceeds only when any of bits 16-23 is set in the layout-relative movement
                // flags.
                if ((SwipeTouchCallback.convertToRelativeDirection(movementFlags, recyclerView.getLayoutDirection()) & 16711680) != 0) {
                    int pointerId = event.getPointerId(0);
                    int activePointerId = itemCallback.activePointerId;
                    // Only the pointer ItemCallback is already tracking may start a drag; a press
                    // whose first pointer differs is ignored.
                    if (pointerId == activePointerId) {
                        int findPointerIndex = event.findPointerIndex(activePointerId);
                        float x = event.getX(findPointerIndex);
                        float y = event.getY(findPointerIndex);
                        // The press point becomes the new origin and the deltas are zeroed before
                        // select is called with 2.
                        itemCallback.initialX = x;
                        itemCallback.initialY = y;
                        itemCallback.dX = 0.0f;
                        itemCallback.dY = 0.0f;
                        if (itemCallback.swipeCallback.isLongPressDragEnabled()) {
                            itemCallback.select(childViewHolder, 2);
                        }
                    }
                }
            }
        }
    }
}
