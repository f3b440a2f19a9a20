package constraints;

import androidx.constraintlayout.widget.ConstraintSet;

/**
 * A ConstraintSet with the short forms the hub screen uses: a side tied to the same or another
 * side of the parent, and a fixed width or height.
 */
public class ConstraintPlan extends ConstraintSet {

    /** Ties the view's side to the parent's side with a margin. */
    public void connect(int viewId, int side, int parentSide, int margin) {
        connect(viewId, side, ConstraintSet.PARENT_ID, parentSide, margin);
    }

    public void setWidth(int viewId, int width) {
        constrainWidth(viewId, width);
    }

    public void setHeight(int viewId, int height) {
        constrainHeight(viewId, height);
    }
}
