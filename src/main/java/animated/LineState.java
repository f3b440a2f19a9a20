/*
 * Per-line record; DispatchUpdateListener type 0 writes its value each frame, and
 * ViewAnimatorListener type 0 removes it from streaks when its animation ends.
 */
package animated;

import android.animation.ValueAnimator;

public final class LineState {
    public ValueAnimator animator;
    public int index;
    public float value;
}
