package views;

import android.view.View;

/** Reads and sets a view's z (elevation plus translation z). */
public final class ViewElevation {

    private ViewElevation() {
    }

    public static float getZ(View view) {
        return view.getZ();
    }

    public static void setZ(View view, float z) {
        view.setZ(z);
    }
}
