package toppull;

import github.chenupt.dragtoplayout.DragTopLayout;

import app.version.ListenerAdapter;
import zennotec.launcher.opus.MainActivity;

/**
 * Follows the home top panel; kind 14 passes the slide and the open state to MainActivity, and the
 * slide to the background tilt and the search keyboard sheet (ListenerAdapter.setSheetProgress).
 */
public final class PullListener implements DragTopLayout.PanelListener {
    public final int kind;
    public final Object target;

    public PullListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSliding(float ratio) {
        ((MainActivity) this.target).setTopPanelProgress(ratio);
        new ListenerAdapter(kind, target).setSheetProgress(ratio);
    }

    @Override
    public void onPanelStateChanged(boolean open) {
        MainActivity activity = (MainActivity) this.target;
        activity.topPanelOpen = open;
        if (!open) {
            activity.topPanelFromGesture = false;
            activity.topPanelFromHome = false;
        }
        activity.updateDragTopState();
    }
}
