package ui.snackbar;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

/** A bar shown at the bottom of its container: its views, timings and interpolators. */
public class LayoutSpec {
    public static final String TAG = "BaseTransientBottomBar";

    public Context context;
    public ViewGroup container;
    public FeedCache view;
    public HostActivity host;
    public AccessibilityManager accessibilityManager;
    public int gestureInset;
    public int appliedGestureInset;
    public int fadeDuration;
    public int showDuration;
    public int hideDuration;
    public TimeInterpolator fadeInterpolator;
    public TimeInterpolator scaleInterpolator;
    public TimeInterpolator slideInterpolator;
    public float swipeDismissDistance;
    /** Set when the bar was shown before it was laid out; it animates in once it is. */
    public boolean pendingShow;

    /** The bar is gone: its layout leaves the container. */
    public void dispatchDismiss() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The bar has finished animating in. */
    public void dispatchShown() {
        pendingShow = false;
    }

    /** Once added, the layout keeps clear of the gesture area. */
    public void onViewAdded() {
        view.post(new SnackbarRunnable(this, 0));
    }

    public void animateIn() {
        view.post(new SnackbarRunnable(this, 2));
    }
}
