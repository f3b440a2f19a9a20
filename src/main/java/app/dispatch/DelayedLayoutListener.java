/*
 * A pre-draw listener whose kind picks the work done before each frame. Kind 1 recomputes a
 * CoordinatorLayout's child views. Kind 0 waits for a keyboard sheet's view to get a positive
 * height and then runs its pending action once. Any other kind compares a view's rotation to the
 * last value seen.
 */
package app.dispatch;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import kotlin.jvm.functions.Function0;

import motion.RotationTracker;

public final class DelayedLayoutListener implements ViewTreeObserver.OnPreDrawListener {
  public final int kind;
  public final Object target;

  public DelayedLayoutListener(int i, Object o) {
    this.kind = i;
    this.target = o;
  }

  @Override
  public final boolean onPreDraw() {
    switch (this.kind) {
      default:
        RotationTracker rotationTracker = (RotationTracker) target;
        View view = rotationTracker.view;
        float rotation = view.getRotation();
        // The new rotation is stored before onRotationChanged, so a turn from 0 to 90 fires once
        // rather than on every frame.
        if (rotationTracker.lastRotation != rotation) {
          rotationTracker.lastRotation = rotation;
          rotationTracker.onRotationChanged();
        }
        return true;
      case 1:
        androidx.coordinatorlayout.widget.CoordinatorLayoutAccess.onChildViewsChanged((CoordinatorLayout) target, 0);
        return true;
      case 0:
        KeyboardSheet keyboardSheet = (KeyboardSheet) target;
        // While the height is 0 the listener stays registered and retries on the next pass.
        if (keyboardSheet.keyboardView.getHeight() <= 0) {
          break;
        }
        keyboardSheet.keyboardView.getViewTreeObserver().removeOnPreDrawListener(this);
        keyboardSheet.preDrawPending = false;
        Function0 pendingAction = keyboardSheet.pendingAction;
        // The field is cleared before invoke(), so a re-entrant pass cannot run the action twice.
        keyboardSheet.pendingAction = null;
        if (pendingAction == null) {
          break;
        }
        pendingAction.invoke();
    }
    return true;
  }
}
