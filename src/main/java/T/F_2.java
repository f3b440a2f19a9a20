package T;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** ViewCompat's root window insets lookup, under the name the files use. */
public final class F_2 {

    private F_2() {}

    /** The insets last dispatched to the view's hierarchy, or null when it is not attached. */
    public static m0_2 a(View view) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        return insets == null ? null : new m0_2(insets);
    }
}
