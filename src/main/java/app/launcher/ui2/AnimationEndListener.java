/*
 * Animator listener whose behaviour depends on kind. With a nonzero kind it reveals the target
 * view when an animation ends. With kind 0 it loops an AnimatorSet by restarting it, as long as
 * that set is still the one stored under a tag on the view.
 */
package app.launcher.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public final class AnimationEndListener extends AnimatorListenerAdapter {

    public final View target;
    public final int kind;

    public AnimationEndListener(View target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Only the nonzero path checks target for null. Kind 0 dereferences target and casts the
        // animation, so it needs a real view and an AnimatorSet.
        if (kind != 0) {
            if (target != null) {
                target.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Restart the set only if it is still the one tagged on the view
        if (target.getTag(2131363172) == animation) {
            ((AnimatorSet) animation).start();
        }
    }
}
