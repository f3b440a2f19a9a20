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
}
