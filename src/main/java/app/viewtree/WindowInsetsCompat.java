package app.viewtree;

import T.m0_2;

/**
 * Window insets whose {@link #impl} gives the insets by type.
 */
public class WindowInsetsCompat extends m0_2 {

    public final InsetsCompat impl;

    public WindowInsetsCompat(androidx.core.view.WindowInsetsCompat insets) {
        super(insets);
        impl = new InsetsCompat(insets);
    }
}
