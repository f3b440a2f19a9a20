/*
 * Pads a theme chooser view from the window insets, choosing the edge by kind. Kind 0 pads the top
 * by fragment.dp(12) plus the top of inset type 1. Any other kind sets the sides to
 * fragment.dp(16) and the bottom to fragment.dp(14) plus the bottom of inset type 2. Both branches
 * return the same insets object they received.
 */
package app.settings;

import android.view.View;

import app.viewtree.OnApplyWindowInsetsListener;
import app.viewtree.WindowInsetsCompat;

import java.util.List;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final int kind;
    public final ThemeChooserFragment fragment;

    public InsetsPaddingListener(ThemeChooserFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int kind = this.kind;
        ThemeChooserFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                List accentThemeIds = ThemeChooserFragment.accentThemeIds;
                int top = insets.impl.getInsets(1).top;
                // Keeps the view's own left and right padding but forces the bottom to 0, so the
                // top is the only edge that grows.
                view.setPadding(
                        view.getPaddingLeft(),
                        fragment.dp(12) + top,
                        view.getPaddingRight(),
                        0
                );
                return insets;
            }
            default: {
                List accentThemeIds = ThemeChooserFragment.accentThemeIds;
                int bottom = insets.impl.getInsets(2).bottom;
                // Overwrites all four edges, including left and right, and sets the top to 0.
                view.setPadding(
                        fragment.dp(16),
                        0,
                        fragment.dp(16),
                        fragment.dp(14) + bottom
                );
            }
        }
        return insets;
    }
}
