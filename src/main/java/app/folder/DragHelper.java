/*
 * Holds the drag state shared with DragCallback and performs the visual side of a drag inside one
 * RecyclerView. That state is the start, target and hover positions, the floating drop indicator
 * and the ViewPager2 ancestors whose paging has been paused. The constructor builds the
 * DragCallback around this object and attaches the touch helper, so the callback's reads and
 * writes of these public fields link the two classes. The position setters animate a preview and
 * undo the previous one before applying the next. dragView has to be assigned from outside before
 * the indicator can appear.
 */
package app.folder;

import itemtouch.ItemCallback;
import itemtouch.ItemView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.datastore.preferences.protobuf.T_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.hub.HubAppsRepository;
import app.theme.ThemeManager;

public final class DragHelper {

    public boolean isDragging = false;

    /**
     * -1 means unset for all three positions. fromPosition is set when a drag begins, toPosition
     * names a swap target and hoverPosition a folder to merge into.
     */
    public int fromPosition = -1;

    public int toPosition = -1;

    /**
     * Holds only the pagers this helper disabled. A non-empty list means scrolling is already
     * locked, and unlocking re-enables only these, so a pager that was already disabled stays
     * disabled.
     */
    public final ArrayList lockedParents = new ArrayList();

    public int hoverPosition = -1;

    /**
     * Floating indicator placed over a cell. Its parent must be a View, because showDropIndicator
     * measures the parent's window location; while it is null, no indicator is shown.
     */
    public View dragView;

    /**
     * Merge target; while it is null, DragCallback never offers a folder merge.
     */
    public ShortcutActions target;

    public final RecyclerView recyclerView;

    public final HubFragment host;

    public final ItemCallback itemTouchHelper;

    public DragHelper(RecyclerView recyclerView, FolderAdapter folderAdapter, HubAppsRepository repository, HubFragment host) {
        this.recyclerView = recyclerView;
        this.host = host;
        DragCallback dragCallback = new DragCallback(this, folderAdapter, repository, host);
        ItemCallback itemCallback = new ItemCallback(dragCallback);
        this.itemTouchHelper = itemCallback;
        // Attaching in the constructor means a new helper handles drag gestures on the list at
        // once.
        itemCallback.attachToRecyclerView(recyclerView);
    }

    public final void lockParentScroll() {
        // An already-locked helper returns early, so repeated calls neither add a pager twice nor
        // lose the record of which pagers to re-enable.
        if (!lockedParents.isEmpty()) {
            return;
        }

        View view = recyclerView;

        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            // Stops the direct parent from intercepting the gesture while the item is dragged.
            viewParent.requestDisallowInterceptTouchEvent(true);
        }

        ViewParent parent = view.getParent();
        int count = 0;

        // Walks up the ancestors, disabling each ViewPager2 that accepts user input. It stops at
        // the first parent that is not a View, or when the depth counter passes 30.
        while (parent != null) {
            if (parent instanceof ViewPager2) {
                ViewPager2 vp = (ViewPager2) parent;
                if (vp.isUserInputEnabled()) {
                    vp.setUserInputEnabled(false);
                    lockedParents.add(vp);
                }
            }
            if (!(parent instanceof View)) {
                break;
            }
            parent = ((View) parent).getParent();
            if (++count > 30) break;
        }
    }

    public final void unlockParentScroll() {
        View view = recyclerView;

        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            // Reverses lockParentScroll: interception is allowed again and every recorded pager is
            // re-enabled before the list is cleared.
            viewParent.requestDisallowInterceptTouchEvent(false);
        }

        for (Object pager : lockedParents) {
            ((ViewPager2) pager).setUserInputEnabled(true);
        }
        lockedParents.clear();
    }

    public final void showDropIndicator(int position) {
        // Needs a dragView and a bound holder; a position with no holder, such as one scrolled off
        // screen, is skipped without any change.
        if (dragView == null || position == -1) return;

        ItemView targetVH = (ItemView) recyclerView.findViewHolderForAdapterPosition(position);
        if (targetVH == null) return;

        View targetView = targetVH.itemView;
        Context context = dragView.getContext();
        int bgColor = ThemeManager.getInstance(context).getBackgroundColor();
        float density = dragView.getResources().getDisplayMetrics().density;

        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8.0f * density);
        // The fill is the theme background colour at alpha 38 of 255, about 15 percent, and the
        // stroke is the same colour at alpha 102, 40 percent.
        bg.setColor(Color.argb(38,
            Color.red(bgColor),
            Color.green(bgColor),
            Color.blue(bgColor)));
        // The stroke is half a density unit rounded down, but never less than 1 px; density 3.0
        // gives 1.5, which becomes 1 px.
        int strokeWidth = Math.max(1, (int) (density * 0.5f));
        bg.setStroke(strokeWidth, Color.argb(102,
            Color.red(bgColor),
            Color.green(bgColor),
            Color.blue(bgColor)));

        dragView.setBackground(bg);

        // Sizes the indicator to the target cell, creating FrameLayout params when it has none.
        ViewGroup.LayoutParams params = dragView.getLayoutParams();
        if (params == null) {
            int width = targetView.getWidth();
            int height = targetView.getHeight();
            params = new FrameLayout.LayoutParams(width, height);
        } else {
            int width = targetView.getWidth();
            params.width = width;
            int height = targetView.getHeight();
            params.height = height;
        }
        dragView.setLayoutParams(params);

        int[] stats = new int[2];
        recyclerView.getLocationInWindow(stats);
        int[] parentLocation = new int[2];
        View parent = (View) dragView.getParent();
        parent.getLocationInWindow(parentLocation);

        // Converts the cell's position inside the list into the indicator parent's coordinates.
        // For example, a cell with left 200 in a list at window x 40, with the parent at window x
        // 0, gives x 240.
        float x = (targetView.getLeft() + stats[0]) - parentLocation[0];
        float y = (targetView.getTop() + stats[1]) - parentLocation[1];

        // A hidden indicator jumps straight to the cell and is then shown; a visible one glides
        // there over 160 ms.
        if (dragView.getVisibility() != View.VISIBLE) {
            dragView.setTranslationX(x);
            dragView.setTranslationY(y);
            dragView.setVisibility(View.VISIBLE);
        } else {
            T_2.u(dragView.animate().translationX(x).translationY(y).setDuration(160));
        }
    }

    public final void moveItemTo(float x, float y, int position) {
        // -1 means no cell, so nothing is animated.
        if (position == -1) return;
        ItemView holder = (ItemView) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            View view = holder.itemView;
            T_2.u(view.animate().translationX(x).translationY(y).setDuration(180));
        }
    }

    public final void resetScale(int position) {
        if (position == -1) return;
        ItemView holder = (ItemView) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            View view = holder.itemView;
            T_2.u(T_2.m(view, 1.0f, 1.0f, 120L));
        }
    }

    public static void setToPosition(DragHelper helper, int value) {
        RecyclerView recyclerView = helper.recyclerView;
        // An unchanged value returns at once, so repeated calls with the same target don't restart
        // the animation.
        if (value == helper.toPosition) return;
        if (helper.toPosition != -1) {
            // The previous target slides back to its own place before the new one is chosen.
            helper.moveItemTo(0.0f, 0.0f, helper.toPosition);
        }
        helper.toPosition = value;
        if (value != -1 && helper.fromPosition != -1) {
            ItemView fromVH = (ItemView) recyclerView.findViewHolderForAdapterPosition(helper.fromPosition);
            ItemView toVH = (ItemView) recyclerView.findViewHolderForAdapterPosition(value);
            if (fromVH != null && toVH != null) {
                View fromView = fromVH.itemView;
                View toView = toVH.itemView;
                // The target is shifted by the start cell's offset from it. With the start cell at
                // left 0 and the target at left 300, dx is -300, so the target slides into the
                // start cell's place as a swap preview.
                float dx = (fromView.getLeft()) - (toView.getLeft());
                helper.moveItemTo(dx, (fromView.getTop()) - (toView.getTop()), value);
            }
            helper.showDropIndicator(value);
        } else {
            // With no target, the indicator goes back to the starting cell.
            helper.showDropIndicator(helper.fromPosition);
        }
    }

    public static void setHoverPosition(DragHelper helper, int value) {
        // An unchanged value is ignored. The previously hovered cell is reset through resetScale
        // before the new cell is scaled to 1.15.
        if (value == helper.hoverPosition) return;
        helper.resetScale(helper.hoverPosition);
        helper.hoverPosition = value;
        if (value != -1) {
            ItemView holder = (ItemView) helper.recyclerView.findViewHolderForAdapterPosition(value);
            if (holder != null) {
                View view = holder.itemView;
                T_2.u(T_2.m(view, 1.15f, 1.15f, 120L));
            }
        }
    }
}
