/*
 * Lets implementers of p_2 write only onApplyWindowInsets, getting insets typed as this package's
 * WindowInsetsCompat.
 */
package app.viewtree;

import android.view.View;

import T.m0_2;
import T.p_2;

/**
 * Receives a view's window insets as {@link WindowInsetsCompat}.
 */
public interface OnApplyWindowInsetsListener extends p_2 {

    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);

    @Override
    default m0_2 l(View view, m0_2 insets) {
        // Insets that already are this package's WindowInsetsCompat pass through as they are; any
        // other m0_2 is wrapped first.
        return onApplyWindowInsets(view,
                insets instanceof WindowInsetsCompat ? (WindowInsetsCompat) insets : new WindowInsetsCompat(insets));
    }
}
