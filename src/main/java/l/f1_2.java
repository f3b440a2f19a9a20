/*
 * Runs a view's system-window inset fitting through the WindowInsets API: the rectangle is wrapped
 * as system-window insets, the view takes what it fits, and the rest is written back into that
 * rectangle.
 */
package l;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

/** computeFitSystemWindows from API 29: the system-window insets in, the view's local insets out. */
public final class f1_2 {
    private f1_2() {
    }

    public static void a(View view, Rect inoutInsets, Rect outLocalInsets) {
        WindowInsets insets = new WindowInsets.Builder().setSystemWindowInsets(Insets.of(inoutInsets)).build();
        Insets result = view.computeSystemWindowInsets(insets, outLocalInsets).getSystemWindowInsets();
        // The caller's rectangle is both input and output, while outLocalInsets is filled by the
        // view call.
        inoutInsets.set(result.left, result.top, result.right, result.bottom);
    }
}
