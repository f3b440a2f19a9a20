package g0;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/** DrawerLayout with the members the edge-peek task calls under their short names. */
public class b_2 extends DrawerLayout {
    /** Set once the children's touches have been cancelled for a peek. */
    public boolean N;

    public b_2(Context context) {
        super(context);
    }

    /** Finds the drawer child whose absolute gravity is gravity (3 left, 5 right). */
    public View d(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            if ((Gravity.getAbsoluteGravity(childGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == wanted) {
                return child;
            }
        }
        return null;
    }

    public int f(View drawer) {
        return getDrawerLockMode(drawer);
    }

    public void b(View drawer, boolean animate) {
        closeDrawer(drawer, animate);
    }
}
