package app.wallpaper.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the layout of a page for the soft keyboard: the part of the window it covers becomes
 * the anchor's bottom padding, so the page can scroll the plan tabs above it.
 */
public final class KeyboardHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private final View anchor;
    private final View tabToggle;

    public KeyboardHeightLayoutListener(Activity activity, View anchor, View tabToggle) {
        this.activity = activity;
        this.anchor = anchor;
        this.tabToggle = tabToggle;
    }

    @Override
    public void onGlobalLayout() {
        if (anchor == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = Math.max(0, decorView.getHeight() - visible.bottom);
        // Padding is set only when it changes, since setting it lays the page out again.
        if (anchor.getPaddingBottom() != keyboardHeight) {
            anchor.setPadding(anchor.getPaddingLeft(), anchor.getPaddingTop(), anchor.getPaddingRight(), keyboardHeight);
            if (keyboardHeight > 0 && tabToggle != null) {
                tabToggle.requestRectangleOnScreen(new Rect(0, 0, tabToggle.getWidth(), tabToggle.getHeight()));
            }
        }
    }
}
