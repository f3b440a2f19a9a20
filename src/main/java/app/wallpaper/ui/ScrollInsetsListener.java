package app.wallpaper.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;

import scroll.ScrollChangeListener;
import zennotec.launcher.opus.ReactiveBackgroundActivity;

/**
 * Reactive background screen: mode 0 pads the header below the status bar, mode 1 pads the
 * bottom menu above the navigation bar, and scrolling (mode 2) starts or stops the previews that
 * come into or leave view.
 */
public final class ScrollInsetsListener implements OnApplyWindowInsetsListener, ScrollChangeListener {
    public final ReactiveBackgroundActivity activity;
    public final int mode;

    public ScrollInsetsListener(ReactiveBackgroundActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onScrollChange(NestedScrollView scrollView, int scrollY) {
        activity.updatePreviewsForScroll();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (mode == 0) {
            int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        } else {
            int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        }
        return insets;
    }
}
