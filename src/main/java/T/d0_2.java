package T;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/** The app's name for WindowInsetsCompat.Builder: g sets the system-window insets, b builds. */
public class d0_2 {
    public final WindowInsetsCompat.Builder builder;

    public d0_2(m0_2 insets) {
        this.builder = new WindowInsetsCompat.Builder(insets);
    }

    /** setSystemWindowInsets. */
    public void g(K.c_2 insets) {
        builder.setSystemWindowInsets(Insets.of(insets.a, insets.b, insets.c, insets.d));
    }

    /** build. */
    public m0_2 b() {
        return new m0_2(builder.build());
    }
}
