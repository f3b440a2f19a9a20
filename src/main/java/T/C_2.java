package T;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;

/** The app's name for {@link ViewCompat}'s insets calls. */
public final class C_2 {

    private C_2() {
    }

    /** onApplyWindowInsets of the view itself. */
    public static WindowInsets b(View view, WindowInsets insets) {
        return view.onApplyWindowInsets(insets);
    }

    /** requestApplyInsets. */
    public static void c(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
