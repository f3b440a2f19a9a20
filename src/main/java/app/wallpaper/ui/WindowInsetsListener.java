/*
 * Passes window insets straight to the view's own default handling and returns its result, leaving
 * inset behaviour unchanged.
 */
package app.wallpaper.ui;

import android.view.View;
import android.view.WindowInsets;

import zennotec.launcher.opus.MainActivity;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        boolean returnedFromApp = MainActivity.returnedFromApp;
        return view.onApplyWindowInsets(windowInsets);
    }
}
