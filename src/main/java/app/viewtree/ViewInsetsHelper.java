package app.viewtree;

import android.view.View;


import T.E_2;
import T.m0_2;
import T.p_2;

/**
 * Window-insets calls on views. {@link ViewInsetsSupport}, {@link ViewSupport},
 * app.viewtree.ViewCompat, {@link InsetsDispatcher}, {@link InsetsApplier} and {@link RootInsetsAccess}
 * are the same calls under the names some callers use.
 */
public class ViewInsetsHelper {

    /** Installs the listener that receives the view's window insets (null removes it). */
    public static void setInsetsListener(View view, p_2 listener) {
        E_2.l(view, listener);
    }

    public static void setOnApplyWindowInsetsListener(View view, p_2 listener) { setInsetsListener(view, listener); }
    public static void setOnApplyInsets(View view, p_2 listener) { setInsetsListener(view, listener); }
    public static void setListener(View view, p_2 listener) { setInsetsListener(view, listener); }
    public static void attachListener(View view, p_2 listener) { setInsetsListener(view, listener); }

    /** Asks for the window insets to be dispatched to the view again. */
    public static void requestApply(View view) {
        androidx.core.view.ViewCompat.requestApplyInsets(view);
    }

    /** The insets of the window the view is attached to, or null when it is not attached. */
    public static m0_2 getRootWindowInsets(View view) {
        androidx.core.view.WindowInsetsCompat insets = androidx.core.view.ViewCompat.getRootWindowInsets(view);
        return insets == null ? null : new m0_2(insets);
    }
}
