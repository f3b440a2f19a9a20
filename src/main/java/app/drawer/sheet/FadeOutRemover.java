/*
 * Chains two steps: kind 0 fades target to alpha 0 over 300ms, then schedules a kind 1 instance
 * with the two views swapped. Kind 1 treats target as the parent and removes child from it if the
 * parent is a ViewGroup.
 */
package app.drawer.sheet;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

public final class FadeOutRemover implements Runnable {
    public final int kind;
    public final View target;
    public final View child;

    public FadeOutRemover(View target, View child, int kind) {
        this.kind = kind;
        this.target = target;
        this.child = child;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                final View t = target;
                // The roles are swapped in the follow-up so that the faded view becomes child and
                // its parent becomes target for the removal step.
                t.animate().alpha(0f).setDuration(300).setInterpolator(new DecelerateInterpolator())
                        .withEndAction(new FadeOutRemover(child, t, 1)).start();
                break;
            }
            default: {
                if (target instanceof ViewGroup) {
                    ((ViewGroup) target).removeView(child);
                }
                break;
            }
        }
    }
}
