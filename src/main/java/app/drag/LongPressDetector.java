/*
 * Tracks one touch at a time in static state. On ACTION_DOWN it records the raw position, stops
 * the parent from intercepting and posts longPressTask after the long-press timeout plus 80 ms.
 * Movement beyond twice the scaled touch slop, ACTION_UP or ACTION_CANCEL goes through
 * cancelLongPress, which removes the pending task and releases the parent. startDragging marks
 * that the drag began.
 */
package app.drag;

import app.onboarding.HintRunnable;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

public abstract class LongPressDetector {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final HintRunnable longPressTask = new HintRunnable(5);

    public static float downX;
    public static float downY;
    public static boolean dragStarted;
    /**
     * Weak, so this static field does not keep the parent from being garbage collected.
     */
    public static WeakReference<ViewGroup> parentRef;
    /**
     * Squared slop, computed lazily on the first move; -1 means it is not computed yet.
     */
    public static int touchSlopSq = -1;

    public static void startDragging() {
        // cancelLongPress clears dragStarted, so the flag is set only after it returns.
        cancelLongPress();
        dragStarted = true;
    }

    public static void handleTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                cancelLongPress();
                downX = event.getRawX();
                downY = event.getRawY();
                
                ViewParent parent = view.getParent();
                // The task is posted only when the parent is a ViewGroup; otherwise parentRef
                // stays null and move events are ignored.
                if (parent instanceof ViewGroup) {
                    ViewGroup parentGroup = (ViewGroup) parent;
                    parentGroup.requestDisallowInterceptTouchEvent(true);
                    parentRef = new WeakReference<>(parentGroup);
                    dragStarted = false;
                    long timeout = ViewConfiguration.getLongPressTimeout() + 80L;
                    handler.postDelayed(longPressTask, timeout);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (parentRef == null) return;
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                float distanceSq = dx * dx + dy * dy;
                
                if (touchSlopSq < 0) {
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    // Twice the system slop, squared so that the check avoids a square root.
                    // Example: slop 8 px gives 16, so 256.
                    int scaledSlop = Math.round(slop * 2.0f);
                    touchSlopSq = scaledSlop * scaledSlop;
                }
                
                if (distanceSq > touchSlopSq) {
                    cancelLongPress();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                cancelLongPress();
                break;
            }
        }
    }

    public static void cancelLongPress() {
        handler.removeCallbacks(longPressTask);
        dragStarted = false;
        ViewGroup parent = parentRef != null ? parentRef.get() : null;
        parentRef = null;
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }
}
