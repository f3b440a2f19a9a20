/*
 * Runs when an LButtonBarView animation ends: mode 0 forgets the bar's finished animator, and any
 * other mode leaves the background fully transparent.
 */
package app.anim2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import zennotec.launcher.opus.view.LButtonBarView;

/** Animation end listeners for LButtonBarView. */
public final class ButtonBarEndListener extends AnimatorListenerAdapter {
    public final LButtonBarView view;
    public final int mode;

    public ButtonBarEndListener(LButtonBarView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        switch (mode) {
            case 0:
                {
                    // Clears the field only if it still holds this animator, so a newer animator
                    // started in the meantime is kept.
                    if (view.animator == a) view.animator = null;
                    break;
                }
            case 1:
                {
                    view.setBackgroundColor(0);
                    break;
                }
            default:
                {
                    view.setBackgroundColor(0);
                    break;
                }
        }
    }
}
