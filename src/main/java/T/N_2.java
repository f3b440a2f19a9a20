package T;

import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/** The app's name for {@link ViewCompat}'s static state and its accessibility-delegate call. */
public final class N_2 {

    /** Per-view state kept by the view helpers; reading it makes sure the helpers are set up. */
    public static final WeakHashMap<View, Object> a = new WeakHashMap<>();

    private N_2() {
    }

    /** setAccessibilityDelegate. */
    public static void n(View view, AccessibilityDelegateCompat delegate) {
        ViewCompat.setAccessibilityDelegate(view, delegate);
    }
}
