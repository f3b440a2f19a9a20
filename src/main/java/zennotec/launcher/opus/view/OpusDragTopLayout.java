/*
 * Decides once per gesture whether the DragTopLayout interception logic may run. A down records
 * the start point and resets the per-gesture flags. The first move beyond touch slop fixes
 * shouldIntercept, and every later event in that gesture follows that decision until up or cancel
 * resets it. Only a clearly downward pull qualifies, and a registered TopPullOwner can veto it.
 */
package zennotec.launcher.opus.view;

import gestures.TopPullListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import github.chenupt.dragtoplayout.DragTopLayout;

import app.anim2.TopPullOwner;

import app.gesture.Resolver;

public class OpusDragTopLayout extends DragTopLayout {
    public float downX;
    public float downY;
    public boolean dragStarted;
    public boolean shouldIntercept;
    public final int touchSlop;
    public TopPullOwner topPullOwner;

    public OpusDragTopLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public OpusDragTopLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTopPullOwner(TopPullOwner topPullOwner) {
        this.topPullOwner = topPullOwner;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // Raw masked action codes: 0 is ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE, 3 ACTION_CANCEL.
        if (actionMasked != 0) {
            if (actionMasked != 1 && actionMasked != 3) {
                if (actionMasked == 2 && !this.dragStarted) {
                    float absDx = Math.abs(motionEvent.getX() - this.downX);
                    float dy = motionEvent.getY() - this.downY;
                    float absDy = Math.abs(dy);
                    // Below slop, the super logic is skipped entirely, so interception cannot
                    // begin before the direction is known.
                    if (Math.max(absDx, absDy) < this.touchSlop) {
                        return false;
                    }
                    // The pull must be at least 1.75 times taller than it is wide: dy 20 with dx
                    // 10 qualifies (20 ≥ 17.5), but dx 12 does not. The owner learns whether the
                    // touch began at or above Resolver.topEdge for this view, and returning true
                    // keeps the gesture from the layout.
                    this.dragStarted = true;
                    // Intercept a clear downward pull unless the owner takes it
                    this.shouldIntercept = dy > 0.0f && absDy >= absDx * 1.75f
                            && (this.topPullOwner == null
                                || !((TopPullListener) this.topPullOwner).onTopPull(this.downY <= Resolver.topEdge(this)));
                }
                if (!this.dragStarted || this.shouldIntercept) {
                    return super.onInterceptTouchEvent(motionEvent);
                }
                // Once a move is rejected, the layout stays out of the rest of the gesture.
                return false;
            }
            this.dragStarted = false;
            this.shouldIntercept = false;
            return super.onInterceptTouchEvent(motionEvent);
        }
        this.downX = motionEvent.getX();
        this.downY = motionEvent.getY();
        this.dragStarted = false;
        this.shouldIntercept = false;
        return super.onInterceptTouchEvent(motionEvent);
    }
}
