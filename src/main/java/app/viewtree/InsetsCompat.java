package app.viewtree;

import androidx.core.graphics.Insets;

/**
 * The insets of a {@link WindowInsetsCompat} by type mask (1 status bars, 2 navigation bars,
 * 8 IME, 128 display cutout, ...).
 */
public class InsetsCompat {

    public final androidx.core.view.WindowInsetsCompat insets;

    public InsetsCompat(androidx.core.view.WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public Insets getInsets(int typeMask) {
        return insets.getInsets(typeMask);
    }
}
