package T;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/** The insets of a {@link m0_2} by type mask (WindowInsetsCompat.Type), as {@link K.c_2}. */
public class j0_2 {

    private final WindowInsetsCompat insets;

    public j0_2(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    /** getInsets. */
    public K.c_2 f(int typeMask) {
        return convert(insets.getInsets(typeMask));
    }

    /** getInsetsIgnoringVisibility. */
    public K.c_2 g(int typeMask) {
        return convert(insets.getInsetsIgnoringVisibility(typeMask));
    }

    /** isConsumed. */
    public boolean n() {
        return insets.isConsumed();
    }

    private static K.c_2 convert(Insets i) {
        return K.c_2.b(i.left, i.top, i.right, i.bottom);
    }
}
