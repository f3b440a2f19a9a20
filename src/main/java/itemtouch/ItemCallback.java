/*
 * Adapts RecyclerView's ItemTouchHelper to the launcher's SwipeTouchCallback. The helper is built
 * around a Bridge that casts each holder to ItemView and forwards every callback. Gesture tracking
 * therefore stays in the library, while the move, swipe and drawing decisions come from
 * SwipeTouchCallback. The attached list is remembered so that findChildView can hit-test events
 * against it.
 */
package itemtouch;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drag and swipe of list items: the library's touch helper driven by a {@link SwipeTouchCallback}.
 */
public class ItemCallback extends ItemTouchHelper {

    public final SwipeTouchCallback swipeCallback;
    public RecyclerView recyclerView;
    public int activePointerId = -1;
    public float initialX;
    public float initialY;
    public float dX;
    public float dY;

    public ItemCallback(SwipeTouchCallback callback) {
        // The library takes its callback in the constructor, so the Bridge exists before any field
        // here is set.
        super(new Bridge(callback));
        this.swipeCallback = callback;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Stored before the library attaches, so the field is already set while the helper
        // installs itself on the list.
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    /**
     * i and t are short aliases of attachToRecyclerView and startDrag.
     */
    public final void i(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }

    public final void t(ItemView holder) {
        startDrag(holder);
    }

    /** The list child under the event, or null. */
    public View findChildView(MotionEvent event) {
        // The event's coordinates are taken as relative to the list; the result is null before a
        // list is attached or when no child lies under the point.
        return recyclerView == null ? null : recyclerView.findChildViewUnder(event.getX(), event.getY());
    }

    /** Starts a drag (state 2) or a swipe (state 1) of the holder. */
    public void select(ItemView holder, int actionState) {
        // Any other state, such as idle, does nothing.
        if (actionState == ACTION_STATE_DRAG) startDrag(holder);
        else if (actionState == ACTION_STATE_SWIPE) startSwipe(holder);
    }

    /** Hands the library's callbacks on to the launcher's callback. */
    public static final class Bridge extends ItemTouchHelper.Callback {
        public final SwipeTouchCallback callback;

        public Bridge(SwipeTouchCallback callback) {
            this.callback = callback;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            // Every holder in the attached list must be an ItemView, or these casts throw
            // ClassCastException.
            return callback.getMovementFlags((ItemView) holder);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return callback.isLongPressDragEnabled();
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
            return callback.onMove((ItemView) holder, (ItemView) target);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            callback.onSwiped((ItemView) holder, direction);
        }

        @Override
        public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected,
                List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            ArrayList<ItemView> targets = new ArrayList<>();
            // The library's list is copied into a typed list instead of being passed on directly.
            for (RecyclerView.ViewHolder target : dropTargets) targets.add((ItemView) target);
            return callback.chooseDropTarget((ItemView) selected, targets, curX, curY);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            callback.clearView(recyclerView, (ItemView) holder);
        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            return callback.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }

        @Override
        public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds,
                int totalSize, long msSinceStartScroll) {
            // totalSize is not passed on, so the callback works from the view size, the overflow
            // and the elapsed time alone.
            return callback.computeScrollAmount(recyclerView, viewSize, viewSizeOutOfBounds, msSinceStartScroll);
        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder holder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The library's default drawing is not called, so moving the view by dX and dY is left
            // entirely to drawChild; the canvas and the action state are not passed on.
            SwipeTouchCallback.drawChild(recyclerView, (ItemView) holder, dX, dY, isCurrentlyActive);
        }
    }
}
