package U;

import android.view.accessibility.AccessibilityManager;

/**
 * Framework touch-exploration listener that forwards to a b4.g; two wrappers of the same listener
 * are equal, so removing a new wrapper removes the one added before.
 */
public final class b_2 implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final b4.g listener;

    public b_2(b4.g listener) {
        this.listener = listener;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        listener.a(enabled);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && ((b_2) o).listener.equals(listener);
    }

    @Override
    public int hashCode() {
        return listener.hashCode();
    }
}
