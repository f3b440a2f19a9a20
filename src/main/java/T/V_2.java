package T;

import android.view.View;

/** Ends a window-insets animation on a view tree: the tree applies its final insets again. */
public final class V_2 {

    private V_2() {
    }

    public static void e(View view) {
        view.requestApplyInsets();
    }
}
