package gestures;

import zennotec.launcher.opus.MainActivity;

/**
 * Decides for the home screen's layouts what a pull from the top does. host is the MainActivity.
 * The swipe-down gesture (notification shade) takes the pull when it is switched on; the drag-top
 * layout takes it otherwise, unless the top panel, the sheet or a block is in the way.
 */
public class TopPullListener {
    public final Object host;
    /** A value kept for the holder's user. */
    public Object w;

    public TopPullListener(Object host) {
        this.host = host;
    }

    /** True when a downward swipe should start the swipe-down (shade) gesture. */
    public boolean shouldStartPull(boolean fromTopEdge) {
        MainActivity activity = (MainActivity) host;
        return activity.swipeDownEnabled && !activity.topPanelOpen && !activity.isSheetExpanded() && !activity.pullBlocked;
    }

    /** True when the owner keeps the pull, so the drag-top layout must not take it. */
    public boolean onTopPull(boolean fromTopEdge) {
        MainActivity activity = (MainActivity) host;
        return activity.swipeDownEnabled || activity.topPanelOpen || activity.isSheetExpanded() || activity.pullBlocked;
    }
}
