/*
 * Base behaviour for dragging and swiping RecyclerView items. Direction flags are converted
 * between layout-relative and absolute bits. The dragged view is lifted above its siblings while
 * active and restored afterwards. A drop target is picked from the drag direction, and edge
 * auto-scroll speed is eased by overscroll and elapsed time. drawChild and clearView share the
 * original elevation through a view tag, so clearView undoes what drawChild set, while subclasses
 * supply the flags and the move and swipe handlers.
 */
package itemtouch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import views.ViewElevation;
import app.viewtree.ViewTagStore;

import java.util.List;
import java.util.WeakHashMap;

public abstract class SwipeTouchCallback {
    /**
     * -1 means not yet loaded; computeScrollAmount reads the dimension resource once and caches it
     * here.
     */
    public int dragScrollSize = -1;

    public static final QuintInterpolator easeInInterpolator = new QuintInterpolator(0);
    public static final QuintInterpolator easeOutInterpolator = new QuintInterpolator(1);

    // Moves bits 4-5 of each byte onto bits 2-3, swapping the two when layoutDirection is non-zero.
    public static int convertToRelativeDirection(int flags, int layoutDirection) {
        int masked = flags & 3158064;
        // Example: bit 4 (0x10) becomes bit 2 (0x04) with layoutDirection 0 and bit 3 (0x08)
        // otherwise. Bits outside the mask pass through unchanged.
        if (masked != 0) {
            int flags2 = flags & (-3158065);
            if (layoutDirection == 0) {
                return flags2 | (masked >> 2);
            }
            int rtlShifted = masked >> 1;
            int flags3 = (rtlShifted & (-3158065)) | flags2;
            return flags3 | ((rtlShifted & 3158064) >> 2);
        }
        return flags;
    }

    // Moves bits 2-3 of each byte onto bits 4-5, swapping the two when layoutDirection is non-zero.
    public static int convertToAbsoluteDirection(int flags, int layoutDirection) {
        int masked = flags & 789516;
        // Example: bit 2 (0x04) becomes bit 4 (0x10) with layoutDirection 0 and bit 5 (0x20)
        // otherwise. Bit 3 (0x08) becomes bit 5 or bit 4 in the same two cases.
        if (masked != 0) {
            int flags2 = flags & (-789517);
            if (layoutDirection == 0) {
                return flags2 | (masked << 2);
            }
            int rtlShifted = masked << 1;
            int flags3 = (rtlShifted & (-789517)) | flags2;
            return flags3 | ((rtlShifted & 789516) << 2);
        }
        return flags;
    }

    public static void drawChild(RecyclerView recyclerView, ItemView view, float dX, float dY, boolean isCurrentlyActive) {
        View itemView = view.itemView;
        // The tag doubles as a flag: it is set on the first active frame, so later frames only
        // translate the view. The view is lifted 1 above the highest sibling Z, so siblings at 0
        // and 4 give 5.
        if (isCurrentlyActive && itemView.getTag(2131362591) == null) {
            WeakHashMap tags = ViewTagStore.tags;
            float originalElevation = ViewElevation.getZ(itemView);
            int childCount = recyclerView.getChildCount();
            float maxElevation = 0.0f;
            for (int i = 0; i < childCount; i++) {
                View next = recyclerView.getChildAt(i);
                if (next != itemView) {
                    WeakHashMap childTags = ViewTagStore.tags;
                    float elevation = ViewElevation.getZ(next);
                    if (elevation > maxElevation) {
                        maxElevation = elevation;
                    }
                }
            }
            ViewElevation.setZ(itemView, maxElevation + 1.0f);
            itemView.setTag(2131362591, Float.valueOf(originalElevation));
        }
        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
    }

    /**
     * left2 and top2 are the dragged view's displacement from its layout position, and only the
     * directions it moved in are tested. A target qualifies when the dragged edge has passed the
     * target's matching edge and the target started further that way than the dragged view. The
     * one passed by the largest distance wins, the first on ties, and null is returned when none
     * qualify. Example: a view with its right edge at 100, dragged so its right edge is at 250,
     * passes targets whose right edges are 150 and 200 by 100 and 50, so the 150 target is chosen.
     */
    public ItemView chooseDropTarget(ItemView selected, List<ItemView> dropTargets, int curX, int curY) {
        View itemView = selected.itemView;
        int right = itemView.getWidth() + curX;
        int bottom = itemView.getHeight() + curY;
        int left2 = curX - itemView.getLeft();
        int top2 = curY - itemView.getTop();
        int size = dropTargets.size();
        ItemView bestTarget = null;
        int bestScore = -1;
        for (int i = 0; i < size; i++) {
            ItemView target = dropTargets.get(i);
            if (left2 > 0) {
                int diff = target.itemView.getRight() - right;
                if (diff < 0 && target.itemView.getRight() > itemView.getRight()) {
                    int absDiff = Math.abs(diff);
                    if (absDiff > bestScore) {
                        bestScore = absDiff;
                        bestTarget = target;
                    }
                }
            }
            if (left2 < 0) {
                int diff2 = target.itemView.getLeft() - curX;
                if (diff2 > 0 && target.itemView.getLeft() < itemView.getLeft()) {
                    int absDiff2 = Math.abs(diff2);
                    if (absDiff2 > bestScore) {
                        bestScore = absDiff2;
                        bestTarget = target;
                    }
                }
            }
            if (top2 < 0) {
                int diff3 = target.itemView.getTop() - curY;
                if (diff3 > 0 && target.itemView.getTop() < itemView.getTop()) {
                    int absDiff3 = Math.abs(diff3);
                    if (absDiff3 > bestScore) {
                        bestScore = absDiff3;
                        bestTarget = target;
                    }
                }
            }
            if (top2 > 0) {
                int diff4 = target.itemView.getBottom() - bottom;
                if (diff4 < 0 && target.itemView.getBottom() > itemView.getBottom()) {
                    int absDiff4 = Math.abs(diff4);
                    if (absDiff4 > bestScore) {
                        bestScore = absDiff4;
                        bestTarget = target;
                    }
                }
            }
        }
        return bestTarget;
    }

    public void clearView(RecyclerView recyclerView, ItemView view) {
        View itemView = view.itemView;
        Object data = itemView.getTag(2131362591);
        // Elevation is restored only when drawChild stored a Float; translation is reset either
        // way.
        if (data instanceof Float) {
            float originalElevation = ((Float) data).floatValue();
            WeakHashMap tags = ViewTagStore.tags;
            ViewElevation.setZ(itemView, originalElevation);
        }
        itemView.setTag(2131362591, null);
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
    }

    /**
     * Type 8 uses the animator's move duration and every other type uses its remove duration.
     * Without an animator the fallbacks are 200 ms and 250 ms.
     */
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        float defaultDuration;
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator == null) {
            if (animationType == 8) {
                defaultDuration = 200.0f;
            } else {
                defaultDuration = 250.0f;
            }
            long duration = (long) defaultDuration;
            return duration;
        } else if (animationType == 8) {
            long moveDuration = itemAnimator.getMoveDuration();
            return moveDuration;
        } else {
            long removeDuration = itemAnimator.getRemoveDuration();
            return removeDuration;
        }
    }

    /**
     * Scroll speed rises quickly with how far past the edge the drag is and slowly with how long
     * it has been there. The out-of-bounds fraction, capped at 1, goes through ease-out scaled by
     * dragScrollSize. That result is then multiplied by ease-in of duration over 2000 ms, also
     * capped at 1.
     */
    public final int computeScrollAmount(RecyclerView recyclerView, int availableSize, int overscroll, long duration) {
        int result;
        int sign = 1;
        if (this.dragScrollSize == -1) {
            this.dragScrollSize = recyclerView.getResources().getDimensionPixelSize(2131165374);
        }
        int smallSize = this.dragScrollSize;
        int overscrollAbs = Math.abs(overscroll);
        int direction2 = (int) Math.signum((float) overscroll);
        float outOfBoundsRatio = Math.min(1.0f, (1.0f * overscrollAbs) / availableSize);
        int cappedScroll = (int) (easeOutInterpolator.getInterpolation(outOfBoundsRatio) * ((float) (direction2 * smallSize)));
        float timeRatio = duration <= 2000 ? ((float) duration) / 2000.0f : 1.0f;
        int limitedScroll = (int) (cappedScroll * easeInInterpolator.getInterpolation(timeRatio));
        // Never returns 0: a result that truncates to 0 becomes 1 for positive overscroll and -1
        // otherwise. Example: size 20, overscroll 50 of 100 and 1000 ms give (int)(0.96875*20)=19,
        // then (int)(19*0.03125)=0, so 1 is returned.
        if (limitedScroll == 0) {
            if (overscroll <= 0) {
                sign = -1;
            }
            result = sign;
        } else {
            result = limitedScroll;
        }
        return result;
    }

    public abstract int getMovementFlags(ItemView view);

    public abstract boolean isLongPressDragEnabled();

    public abstract boolean onMove(ItemView view, ItemView view1);

    public abstract void onSwiped(ItemView view, int i);
}
