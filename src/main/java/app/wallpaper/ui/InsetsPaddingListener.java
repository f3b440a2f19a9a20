/*
 * Sets a view's top padding to the status-bar inset plus extraTop each time insets arrive, keeps
 * its other padding, and returns the insets unconsumed.
 */
package app.wallpaper.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import zennotec.launcher.opus.UnreadBadgeSettingsActivity;

/**
 * Pads the unread-badge settings toolbar below the status bar, plus extraTop pixels.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final UnreadBadgeSettingsActivity activity;
    public final float density;
    public final int extraTop;

    public InsetsPaddingListener(UnreadBadgeSettingsActivity activity, float density, int extraTop) {
        this.activity = activity;
        this.density = density;
        this.extraTop = extraTop;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        // Top padding is computed from the inset rather than added to the current padding, so
        // repeated dispatches do not grow it; a 63px status bar with extraTop 24 gives 87.
        view.setPadding(view.getPaddingLeft(), top + extraTop, view.getPaddingRight(), view.getPaddingBottom());
        return insets;
    }
}
