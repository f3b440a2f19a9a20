/*
 * Long-press listener for home grid items; every mode runs the same steps in the same order:
 * LongPressDetector.startDragging, long-press feedback, then the fragment's item menu anchored at
 * the pressed view.
 */
package app.search;

import android.view.View;

import feedback.ViewFeedback;
import app.home.HomeGridItem;

/** Opens the item menu on long press unless a drag is in progress. */
public final class LongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final HomeFragment owner;
    public final HomeGridItem item;
    public LongClickListener(HomeFragment owner, HomeGridItem item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        final HomeFragment home = owner;
        switch (mode) {
            case 0:
                // Returning false while a drag is in progress leaves the long press unconsumed and
                // skips all three steps.
                if (home.dragInProgress) {
                    return false;
                }
                app.drag.LongPressDetector.startDragging();
                ViewFeedback.performLongPressFeedback(view);
                home.showItemMenu(item, view);
                // Returning true marks the long press as consumed, so the view does not also
                // report a click on release.
                return true;
            case 1:
                if (home.dragInProgress) {
                    return false;
                }
                app.drag.LongPressDetector.startDragging();
                ViewFeedback.performLongPressFeedback(view);
                home.showItemMenu(item, view);
                return true;
            default:
                if (home.dragInProgress) {
                    return false;
                }
                app.drag.LongPressDetector.startDragging();
                ViewFeedback.performLongPressFeedback(view);
                home.showItemMenu(item, view);
                return true;
        }
    }
}
