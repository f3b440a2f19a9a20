package T;

import android.view.View;

/** The app's name for OnApplyWindowInsetsListener; {@link E_2#l} installs one on a view. */
public interface p_2 {

    /** onApplyWindowInsets. */
    m0_2 l(View view, m0_2 insets);
}
