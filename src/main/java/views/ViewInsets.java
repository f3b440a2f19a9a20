/*
 * Sets a view's window-insets listener by handing the view and listener to E_2.l.
 */
package views;

import android.view.View;

import T.E_2;
import T.p_2;

/** Sets a view's window-insets listener. */
public final class ViewInsets {

    private ViewInsets() {
    }

    public static void setInsetsListener(View view, p_2 listener) {
        E_2.l(view, listener);
    }
}
