package zennotec.launcher.opus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Nested ViewPager Touch Forwarder
 *
 * Keeps the parent ViewPager2 from intercepting gestures that the first
 * child can scroll in — if the child can scroll in the swipe direction,
 * parent interception is blocked so the child handles the gesture.
 */
public class NestedScrollableHost extends FrameLayout {

    public float lastTouchX, lastTouchY;
    public final int touchSlop;

    public NestedScrollableHost(Context c, AttributeSet a) {
        super(c, a);
        touchSlop = ViewConfiguration.get(c).getScaledTouchSlop();
    }

    private View getChildScrollable() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private ViewPager2 getParentViewPager() {
        View parent = (View) getParent();
        // Walks up to the nearest ViewPager2 ancestor. It yields null once a parent is not a View.
        while (parent != null && !(parent instanceof ViewPager2)) {
            parent = (parent.getParent() instanceof View) ? (View) parent.getParent() : null;
        }
        return (ViewPager2) parent;
    }

    public final boolean canChildScroll(int orientation, float delta) {
        // The direction is negated because a finger moving right or down (positive delta) reveals
        // content toward the start. For example, dx = +30 asks canScrollHorizontally(-1).
        int direction = -(int) Math.signum(delta);
        View child = getChildScrollable();
        if (child == null) return false;

        return orientation == ViewPager2.ORIENTATION_HORIZONTAL
                ? child.canScrollHorizontally(direction)
                : child.canScrollVertically(direction);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewPager2 parent = getParentViewPager();
        if (parent == null) return super.onInterceptTouchEvent(ev);

        int orientation = parent.getOrientation();

        // An inner ViewPager2 is only coordinated while its N flag is set
        View child = getChildScrollable();
        if (child instanceof ViewPager2) {
            boolean innerActive = ((ViewPager2) child).isUserInputEnabled();
            if (!innerActive) {
                return super.onInterceptTouchEvent(ev);
            }
        }

        // Only proceed if the child has scrollable content in either direction
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return super.onInterceptTouchEvent(ev);
        }

        // On DOWN the parent is blocked at once, so the pager cannot take the gesture before the
        // slop is passed.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.getX();
            lastTouchY = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - lastTouchX;
            float dy = ev.getY() - lastTouchY;
            boolean isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;

            // Movement along the pager's own axis counts half
            float absX = Math.abs(dx) * (isHorizontal ? 0.5f : 1f);
            float absY = Math.abs(dy) * (isHorizontal ? 1f : 0.5f);

            // Because own-axis movement is halved, a horizontal pager needs |dx| above twice the
            // slop.
            if (absX > touchSlop || absY > touchSlop) {
                // True when the gesture runs mostly across the pager's axis.
                if (isHorizontal == (absY > absX)) {
                    // Wrong axis: allow touch through to outer handler
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (canChildScroll(orientation, isHorizontal ? dx : dy)) {
                    // Child can scroll in this direction: child handles gesture
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    // Child at edge: allow parent to handle
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }

        // This view never intercepts the gesture itself. It only grants or revokes the parent's
        // permission.
        return super.onInterceptTouchEvent(ev);
    }
}
