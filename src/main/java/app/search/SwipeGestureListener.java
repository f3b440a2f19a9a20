/*
 * Gesture callbacks for the search results area, each closing path calling collapseDragLayout on
 * the fragment; scrollHandled keeps a single gesture from collapsing more than once through
 * onScroll.
 */
package app.search;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the search on a single tap, on an upward fling, or on an upward drag while the
 * results are scrolled to the top.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final AppSearchFragment fragment;
    public final float flingVelocity;
    public final float scrollThreshold;
    public boolean scrollHandled = false;

    public SwipeGestureListener(AppSearchFragment fragment, float flingVelocity, float scrollThreshold) {
        this.fragment = fragment;
        this.flingVelocity = flingVelocity;
        this.scrollThreshold = scrollThreshold;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Cleared at each touch down so every new gesture can trigger one collapse.
        scrollHandled = false;
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        fragment.collapseDragLayout();
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        if (scrollHandled)
            return true;
        // A null start event is ignored.
        if (e1 == null)
            return false;
        View hostView = fragment.resultsScroll;
        // A drag closes the search only when the results are at the top (scrollY 0) or there is no
        // scroll view.
        if (hostView != null && hostView.getScrollY() != 0)
            return false;
        // Y grows downward, so deltaY is positive for an upward drag: with threshold 40, start y
        // 900 and current y 850 give 50 and collapse.
        float deltaY = e1.getY() - e2.getY();
        if (deltaY > scrollThreshold) {
            scrollHandled = true;
            fragment.collapseDragLayout();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        // Upward flings have negative velocityY: with flingVelocity 1200, -1500 collapses and -800
        // does not.
        if (velocityY < -flingVelocity) {
            fragment.collapseDragLayout();
            return true;
        }
        return false;
    }
}
