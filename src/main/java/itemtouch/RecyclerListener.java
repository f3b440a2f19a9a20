package itemtouch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import app.folder.HubFragment;
import app.launcher.ui2.AppCategoryFragment;

/**
 * Touch interception on a list. Kind 1 hands every event to the category page's drag handling and
 * kind 3 to the hub grid's, taking the gesture from the list; kind 2 keeps the parent pager from
 * stealing the gesture of a nested horizontal list; kind 4 feeds a gesture detector.
 */
public final class RecyclerListener implements RecyclerView.OnItemTouchListener {

    public final int kind;
    public final Object owner;

    public RecyclerListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        switch (kind) {
            case 1:
            case 3:
                onTouchEvent(recyclerView, event);
                return true;
            case 2: {
                ViewParent parent = recyclerView.getParent();
                int action = event.getActionMasked();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(
                            action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
                }
                return false;
            }
            default:
                ((GestureDetector) owner).onTouchEvent(event);
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (kind == 1) AppCategoryFragment.handleDragTouch((AppCategoryFragment) owner, event);
        else if (kind == 3) HubFragment.handleTouch((HubFragment) owner, event);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
