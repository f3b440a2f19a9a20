package androidx.coordinatorlayout.widget;

/**
 * Reaches CoordinatorLayout's package-private onChildViewsChanged, which the app's pre-draw
 * listener (DelayedLayoutListener kind 1) calls as the layout's own listener does.
 */
public final class CoordinatorLayoutAccess {
    private CoordinatorLayoutAccess() {
    }

    public static void onChildViewsChanged(CoordinatorLayout layout, int type) {
        layout.onChildViewsChanged(type);
    }

    /** Its package-private setWindowInsets, which keeps the layout's last insets. */
    public static void setWindowInsets(CoordinatorLayout layout, androidx.core.view.WindowInsetsCompat insets) {
        layout.setWindowInsets(insets);
    }
}
