package com.google.android.material.behavior;

/**
 * Reaches SwipeDismissBehavior's package-private swipe direction, which the app's accessibility dismiss action
 * (WrappedTarget) reads as the behaviour's own action does.
 */
public final class SwipeDismissAccess {
    private SwipeDismissAccess() {
    }

    public static int swipeDirection(SwipeDismissBehavior behavior) {
        return behavior.swipeDirection;
    }
}
