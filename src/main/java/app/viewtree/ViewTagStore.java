/*
 * Exposes one shared WeakHashMap, taken from T.N_2, under six field names, so every name reads and
 * writes the same entries. It also wraps the androidx accessibility-action calls and sends a
 * subtree state-change notification.
 */
package app.viewtree;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import java.util.WeakHashMap;

/**
 * The view helpers' per-view state (one map, read under several names) and their accessibility
 * action calls.
 */
public final class ViewTagStore {

    public static final WeakHashMap tags = T.N_2.a;
    public static final WeakHashMap map = tags;
    public static final WeakHashMap registry = tags;
    public static final WeakHashMap tagMap = tags;
    public static final WeakHashMap tagStore = tags;
    public static final WeakHashMap viewMap = tags;

    public static void removeAccessibilityAction(View view, int actionId) {
        ViewCompat.removeAccessibilityAction(view, actionId);
    }

    public static void replaceAccessibilityAction(View view, AccessibilityNodeInfoCompat.AccessibilityActionCompat action,
            CharSequence label, AccessibilityViewCommand command) {
        ViewCompat.replaceAccessibilityAction(view, action, label, command);
    }

    /** Tells accessibility services that the view's state (of the given change type) changed. */
    public static void notifyAccessibilityChanged(View view, int changeType) {
        // A detached view or one without a parent gets no notification, since no parent is there
        // to report the change upward.
        ViewParent parent = view.getParent();
        if (parent != null && view.isAttachedToWindow()) {
            try {
                // The view is passed as both child and source; an AbstractMethodError from a
                // parent that lacks this method is swallowed, so the call then does nothing.
                parent.notifySubtreeAccessibilityStateChanged(view, view, changeType);
            } catch (AbstractMethodError ignored) {
            }
        }
    }
}
