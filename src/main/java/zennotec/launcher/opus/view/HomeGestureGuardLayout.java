/*
 * Watches touches on the home screen without consuming them: every event still goes to the
 * FrameLayout's normal dispatch at the end. ACTION_DOWN records the start point and decides
 * whether the touch began in the status bar strip away from scrollable content, and whether it may
 * be a tap on pullTargetView. On ACTION_MOVE a direction is chosen once. Upward drags stop the
 * pager's RecyclerView from intercepting; downward drags that topPullOwner accepts become a pull
 * that, after 48dp, opens a system shade or enters immersive mode. A short, still touch on the
 * target runs longPressAction on ACTION_UP.
 */
package zennotec.launcher.opus.view;

import gestures.TopPullListener;

import app.launcher.util2.LauncherUtils;

import app.onboarding.MainActivityTask;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.opus.MainActivity;

import app.anim2.TopPullOwner;

import app.widget.crash.Analytics;

import app.gesture.Resolver;

public class HomeGestureGuardLayout extends FrameLayout {

    @Nullable
    public TopPullOwner topPullOwner;

    /**
     * Start point and time of the current gesture in this view's coordinates; every ACTION_MOVE
     * delta is measured from here.
     */
    public float downX;
    public float downY;
    public long downEventTime;
    public boolean fromTopEdge;
    public boolean pullStarted;
    public boolean directionDecided;
    public boolean panelTriggered;
    public boolean touchOnScrollable;

    public int touchSlop;
    public int minPullDistance;

    @Nullable
    public MainActivityTask longPressAction;

    @Nullable
    public LinearLayout pullTargetView;

    @Nullable
    public RecyclerView recyclerView;

    public int tapSlop;
    public int pagingTouchSlop;
    public int touchMargin;
    public long longPressTimeout;
    public boolean tapPending;
    /**
     * Scratch rectangle written by both isPointOverTarget and hasScrollableChildAt, so it holds
     * valid data only right after the call that filled it.
     */
    public final Rect hitRect = new Rect();

    public HomeGestureGuardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThresholds(context);
    }

    public HomeGestureGuardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initThresholds(context);
    }

    public final void initThresholds(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        tapSlop = vc.getScaledTouchSlop();
        pagingTouchSlop = vc.getScaledPagingTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        // The values are truncated: at density 2.75, 48dp gives 132px and 14dp gives 38px.
        minPullDistance = (int) (48f * density);
        touchMargin = (int) (14f * density);
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downEventTime = ev.getEventTime();
                directionDecided = false;
                pullStarted = false;
                panelTriggered = false;
                boolean inStatusStrip = downY <= Resolver.statusBarHeight(this);
                touchOnScrollable = hasScrollableChildAt(this, downX, downY);
                // fromTopEdge needs a touch within Resolver.statusBarHeight and off any child that
                // can still scroll up. The tap test below also requires the target to be at least
                // half opaque, a direct child of this layout and under the finger within
                // touchMargin.
                fromTopEdge = inStatusStrip && !touchOnScrollable;
                // A tap is only tracked when it starts over the visible target
                tapPending = pullTargetView != null
                        && longPressAction != null
                        && pullTargetView.getVisibility() == View.VISIBLE
                        && !(pullTargetView.getAlpha() < 0.5f)
                        && pullTargetView.getParent() == this
                        && isPointOverTarget(downX, downY);
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;

                if (tapPending && Math.hypot(dx, dy) > tapSlop) {
                    tapPending = false;
                }

                if (!directionDecided) {
                    // The direction is decided only once per gesture, and not until vertical
                    // movement reaches touchSlop or horizontal movement reaches pagingTouchSlop.
                    if (Math.abs(dy) < touchSlop && Math.abs(dx) < pagingTouchSlop) {
                        break;
                    }
                    directionDecided = true;

                    // A drag counts as upward when |dy| is at least 0.85 of |dx|: dx 40 with dy
                    // -35 qualifies because 35 >= 34. Such a drag only blocks pager interception
                    // and never starts a pull.
                    if (dy < 0 && Math.abs(dy) >= Math.abs(dx) * 0.85f) {
                        disallowPagerIntercept();
                        break;
                    }

                    // A downward drag starts a pull only away from scrollable content, and only
                    // when the owner, which must be a TopPullListener, accepts it.
                    if (!touchOnScrollable
                            && dy > 0 && Math.abs(dy) >= Math.abs(dx) * 0.85f
                            && topPullOwner != null
                            && ((TopPullListener) topPullOwner).shouldStartPull(fromTopEdge)) {
                        pullStarted = true;
                        disallowPagerIntercept();
                    }
                }

                // dy is measured from ACTION_DOWN, so the shade opens on the first move that ends
                // at least minPullDistance below the start point.
                if (pullStarted && !panelTriggered
                        && dy >= minPullDistance) {
                    panelTriggered = true;
                    if (topPullOwner != null) {
                        // A view of zero width is treated as a touch in the centre, which counts
                        // as the right side.
                        float screenFraction = getWidth() > 0 ? (downX / getWidth()) : 0.5f;
                        if (((MainActivity) ((TopPullListener) topPullOwner).host).swipeDownEnabled) {
                            // Right half opens quick settings, left half notifications
                            boolean rightSide = screenFraction >= 0.5f;
                            // The right half tries the settings panel and falls back to the
                            // notifications panel; the left half tries only notifications. If no
                            // call succeeds, immersive mode is entered instead.
                            boolean opened = rightSide
                                    ? LauncherUtils.invokeStatusBarMethod(((MainActivity) ((TopPullListener) topPullOwner).host), "expandSettingsPanel")
                                    || LauncherUtils.invokeStatusBarMethod(((MainActivity) ((TopPullListener) topPullOwner).host), "expandNotificationsPanel")
                                    : LauncherUtils.invokeStatusBarMethod(((MainActivity) ((TopPullListener) topPullOwner).host), "expandNotificationsPanel");
                            if (opened) {
                                Analytics.logEvent("shade_open",
                                        "type", rightSide ? "quick_settings" : "notifications");
                            } else {
                                ((MainActivity) ((TopPullListener) topPullOwner).host).enterImmersive();
                            }
                        } else {
                            ((MainActivity) ((TopPullListener) topPullOwner).host).enterImmersive();
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A tap needs no decided direction and a release before the long-press timeout.
                if (tapPending && !directionDecided
                        && (ev.getEventTime() - downEventTime) < longPressTimeout
                        && longPressAction != null) {
                    tapPending = false;
                    longPressAction.run();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                tapPending = false;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Widens the target's hit rect, which is already in this view's coordinates, by touchMargin on
     * each side. With 14px, a 100x40 target at (20, 30) accepts points from (6, 16) up to (134,
     * 84) exclusive.
     */
    private boolean isPointOverTarget(float x, float y) {
        View target = pullTargetView;
        target.getHitRect(hitRect);
        hitRect.inset(-touchMargin, -touchMargin);
        return hitRect.contains((int) x, (int) y);
    }

    /**
     * Looks for the first direct ViewPager2 child whose first child is a RecyclerView, caches it,
     * and asks it not to intercept, so the drag is not taken as a page swipe.
     */
    public final void disallowPagerIntercept() {
        if (recyclerView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ViewPager2) {
                    View inner = ((ViewPager2) child).getChildAt(0);
                    if (inner instanceof RecyclerView) {
                        recyclerView = (RecyclerView) inner;
                        break;
                    }
                }
            }
        }
        if (recyclerView != null) {
            recyclerView.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Checks children from the topmost down, skipping hidden ones and those not under the point.
     * It returns true as soon as one can still scroll up; otherwise it recurses into ViewGroups
     * with the point shifted into the child's coordinates, scroll offset included.
     */
    public final boolean hasScrollableChildAt(ViewGroup parent, float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }

            child.getHitRect(hitRect);
            if (!hitRect.contains((int) x, (int) y)) {
                continue;
            }

            if (child.canScrollVertically(-1)) {
                return true;
            }

            if (child instanceof ViewGroup) {
                float localX = x - child.getLeft() + child.getScrollX();
                float localY = y - child.getTop() + child.getScrollY();
                if (hasScrollableChildAt((ViewGroup) child, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The owner set here is later cast to TopPullListener, and its host to MainActivity, whenever
     * a pull is considered.
     */
    public void setTopPullOwner(@Nullable TopPullOwner topPullOwner) {
        this.topPullOwner = topPullOwner;
    }
}
