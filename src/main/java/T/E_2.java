package T;

import android.view.View;

import androidx.core.view.ViewCompat;

/** The app's name for {@link ViewCompat}'s window-insets calls. */
public final class E_2 {

    private E_2() {
    }

    /** setOnApplyWindowInsetsListener: the listener gets and returns {@link m0_2}. */
    public static void l(View view, p_2 listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view,
                listener == null ? null : (v, insets) -> listener.l(v, new m0_2(insets)));
    }
}
