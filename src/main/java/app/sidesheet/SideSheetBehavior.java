package app.sidesheet;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.launcher.util2.LauncherUtils;

/**
 * Material's side-sheet behaviour with the sizes its edge delegate reads kept in public fields,
 * updated on each layout: G hide friction, H child width, I parent width, J parent inner edge,
 * K inner margin, w the delegate of the sheet's edge.
 */
public class SideSheetBehavior<V extends View> extends com.google.android.material.sidesheet.SideSheetBehavior<V> {
    public float G;
    public int H;
    public int I;
    public int J;
    public int K;
    public LauncherUtils w;

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        int gravity = Gravity.getAbsoluteGravity(((CoordinatorLayout.LayoutParams) child.getLayoutParams()).gravity, layoutDirection);
        w = new SideSheetDragCallback(this, (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? 0 : 1);
        G = getHideFriction();
        H = child.getWidth();
        I = parent.getWidth();
        J = w.getBehaviorOffset(parent);
        K = w.getMarginStart((ViewGroup.MarginLayoutParams) child.getLayoutParams());
        return handled;
    }
}
