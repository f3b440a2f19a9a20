package T;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

/** The app's name for {@link WindowInsetsCompat}; {@link #a} gives its insets by type. */
public class m0_2 extends WindowInsetsCompat {

    /** Insets that are fully consumed. */
    public static final m0_2 b = new m0_2(WindowInsetsCompat.CONSUMED);

    /** The insets by type. */
    public final j0_2 a;

    public m0_2(WindowInsetsCompat insets) {
        super(insets);
        a = new j0_2(this);
    }

    /** toWindowInsetsCompat for the given view. */
    public static m0_2 g(View view, WindowInsets insets) {
        return new m0_2(WindowInsetsCompat.toWindowInsetsCompat(insets, view));
    }

    /** The system window inset at the bottom. */
    public final int a() {
        return getSystemWindowInsetBottom();
    }

    /** The system window inset at the left. */
    public final int b() {
        return getSystemWindowInsetLeft();
    }

    /** The system window inset at the right. */
    public final int c() {
        return getSystemWindowInsetRight();
    }

    /** The system window inset at the top. */
    public final int d() {
        return getSystemWindowInsetTop();
    }

    /** toWindowInsets. */
    public final WindowInsets f() {
        return toWindowInsets();
    }
}
