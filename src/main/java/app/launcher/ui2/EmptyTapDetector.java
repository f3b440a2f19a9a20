/*
 * Watches touches on the category grid without ever consuming them. Each touch is classified on
 * DOWN as landing on a tile or on empty space. During reorder mode, a tap on empty space that
 * stays within a 12dp slop ends reordering on UP. Outside reorder mode, a DOWN on empty space
 * schedules a long-press task after 500ms. Moving past the slop, lifting, cancelling or a child
 * asking to own the touch all cancel that task. The pending task is kept in a one-slot array
 * shared with the fragment, which cancelPending clears.
 */
package app.launcher.ui2;

import androidx.recyclerview.widget.RecyclerView;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.layout.motion.TaskRunnable;
import itemtouch.ItemTouchListener;

public final class EmptyTapDetector implements ItemTouchListener {
    public boolean hitEmptySpace;
    public final Handler mainHandler;
    public final AppCategoryFragment owner;
    /**
     * Single slot shared with the fragment that holds the scheduled long-press task, so
     * cancelPending can remove it from the handler.
     */
    public final Runnable[] playLongPressMs;
    public float startX;
    public float startY;
    public boolean tapCandidate;
    public final int touchSlop;
    public float touchStartX;
    public float touchStartY;

    public EmptyTapDetector(AppCategoryFragment appCategoryFragment, Handler handler, Runnable[] runnableArr) {
        this.owner = appCategoryFragment;
        this.mainHandler = handler;
        this.playLongPressMs = runnableArr;
        // The slop is 12dp in pixels. At a density of 3.0 that is 36px, so a MOVE with dx=40
        // breaks the tap.
        this.touchSlop = appCategoryFragment.dpToPx(12.0f);
        this.tapCandidate = false;
        this.hitEmptySpace = false;
    }

    @Override // itemtouch.ItemTouchListener
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        AppCategoryFragment appCategoryFragment2 = this.owner;
        Runnable[] runnableArr = this.playLongPressMs;
        Handler handler = this.mainHandler;
        // Action codes are MotionEvent's: 0 is DOWN, 1 is UP, 2 is MOVE and 3 is CANCEL.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked == 3) {
                        AppCategoryFragment.cancelPending(handler, runnableArr);
                        Log.d("OpusReorder", "emptyTap CANCEL");
                        this.tapCandidate = false;
                        this.hitEmptySpace = false;
                    }
                } else {
                    float abs = Math.abs(motionEvent.getX() - this.startX);
                    float abs2 = Math.abs(motionEvent.getY() - this.startY);
                    float f = this.touchSlop;
                    // Either axis alone past the slop counts as a drag. The long press is
                    // cancelled on every such MOVE, and the log line appears only the first time.
                    if (abs > f || abs2 > f) {
                        if (this.tapCandidate) {
                            this.tapCandidate = false;
                            Log.d("OpusReorder", "emptyTap MOVE slop break dx=" + abs + " dy=" + abs2);
                        }
                        AppCategoryFragment.cancelPending(handler, runnableArr);
                    }
                }
            } else {
                // UP always cancels the pending long press, so releasing before 500ms never fires
                // it.
                AppCategoryFragment.cancelPending(handler, runnableArr);
                Log.d("OpusReorder", "emptyTap UP candidate=" + this.tapCandidate);
                if (this.tapCandidate) {
                    appCategoryFragment2.exitReorderMode();
                }
                this.tapCandidate = false;
                this.hitEmptySpace = false;
            }
            // Returning false leaves every event to the RecyclerView and its other listeners.
            return false;
        }
        this.startX = motionEvent.getX();
        this.startY = motionEvent.getY();
        this.touchStartX = motionEvent.getRawX();
        this.touchStartY = motionEvent.getRawY();
        View findChildViewUnder = recyclerView.findChildViewUnder(this.startX, this.startY);
        boolean z = findChildViewUnder == null;
        this.hitEmptySpace = z;
        // A tap can only end reordering if it started on empty space while reordering was already
        // active.
        this.tapCandidate = appCategoryFragment2.reorderActive && z;
        // Clears any task left from an earlier gesture before deciding whether to schedule a new
        // one.
        AppCategoryFragment.cancelPending(handler, runnableArr);
        // Long press on empty space while not reordering
        if (this.hitEmptySpace && !appCategoryFragment2.reorderActive) {
            runnableArr[0] = new TaskRunnable(this, 10, recyclerView);
            handler.postDelayed(runnableArr[0], 500L);
        }
        Log.d("OpusReorder", "emptyTap DOWN x=" + this.startX + " y=" + this.startY + " hit=" + (findChildViewUnder == null ? "EMPTY" : "tile") + " candidate=" + this.tapCandidate);
        return false;
    }

    @Override // itemtouch.ItemTouchListener
    public final void onTouchEvent(MotionEvent motionEvent) {
    }

    @Override // itemtouch.ItemTouchListener
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
        AppCategoryFragment.cancelPending(this.mainHandler, this.playLongPressMs);
        Log.d("OpusReorder", "emptyTap onRequestDisallowIntercept(" + z + ")");
    }
}
