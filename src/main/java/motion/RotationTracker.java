package motion;

import android.view.View;

/**
 * Watches a view's rotation from a pre-draw hook (DelayedLayoutListener) and is told when it
 * changes.
 */
public abstract class RotationTracker {
    public final View view;
    public float lastRotation;

    public RotationTracker(View view) {
        this.view = view;
        this.lastRotation = view.getRotation();
    }

    public abstract void onRotationChanged();
}
