package github.chenupt.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Stand-in for the DragTopLayout library (not served): a layout whose first child is a top panel
 * and whose second child is the content. The panel lies just above the content's top, so closed it
 * is above the screen; pulling the content down brings it into view; it settles open or closed.
 * E enables the pull, F hears the slide ratio and the open state, a closes, b opens.
 */
public class DragTopLayout extends FrameLayout {

    /** Hears the panel: ratio 0 closed .. 1 open, and the settled state. */
    public interface PanelListener {
        void onSliding(float ratio);

        void onPanelStateChanged(boolean open);
    }

    public boolean E = true;
    public PanelListener F;
    public final ViewDragHelper dragHelper;
    public int contentTop;
    public boolean open;

    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return E && child == content();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return Math.max(0, Math.min(top, panelHeight()));
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return panelHeight();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                contentTop = top;
                getChildAt(0).offsetTopAndBottom(dy);
                if (F != null && panelHeight() > 0) {
                    F.onSliding(top / (float) panelHeight());
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean toOpen = yvel > 0 || (yvel == 0 && contentTop > panelHeight() / 2);
                settle(toOpen, true);
            }
        });
    }

    public View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public int panelHeight() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
    }

    /** Closes the panel. */
    public void a(boolean animate) {
        settle(false, animate);
    }

    /** Opens the panel. */
    public void b(boolean animate) {
        settle(true, animate);
    }

    public void settle(boolean toOpen, boolean animate) {
        View content = content();
        int target = toOpen ? panelHeight() : 0;
        if (content != null && animate && isLaidOut() && dragHelper.smoothSlideViewTo(content, content.getLeft(), target)) {
            postInvalidateOnAnimation();
        } else if (content != null) {
            getChildAt(0).offsetTopAndBottom(target - content.getTop());
            content.offsetTopAndBottom(target - content.getTop());
            contentTop = target;
            if (F != null) {
                F.onSliding(toOpen ? 1.0f : 0.0f);
            }
        }
        if (open != toOpen) {
            open = toOpen;
            if (F != null) {
                F.onPanelStateChanged(toOpen);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = content();
        if (content != null) {
            getChildAt(0).offsetTopAndBottom(contentTop - panelHeight() - getChildAt(0).getTop());
            content.offsetTopAndBottom(contentTop - content.getTop());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return E && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!E) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }
}
