/*
 * Fades an LButtonBarView's background on each animation frame, taking alpha from the animator and
 * RGB from the theme background; every mode runs the same code.
 */
package app.anim2;

import android.animation.ValueAnimator;

import zennotec.launcher.opus.view.LButtonBarView;

import app.theme.ThemeManager;

/** Background alpha updaters for LButtonBarView. */
public final class ButtonBarColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final LButtonBarView view;
    public final int mode;

    public ButtonBarColorUpdater(LButtonBarView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator a) {
        switch (mode) {
            case 0:
                {
                    // The animated value must be an Integer whose low 8 bits become alpha: 128
                    // with a theme background of 0xFF102030 gives 0x80102030. Bits above 255 are
                    // shifted out.
                    view.setBackgroundColor((((Integer) a.getAnimatedValue()) << 24) | (ThemeManager.getInstance(view.getContext()).getBackgroundColor() & 0x00FFFFFF));
                    break;
                }
            default:
                {
                    view.setBackgroundColor((((Integer) a.getAnimatedValue()) << 24) | (ThemeManager.getInstance(view.getContext()).getBackgroundColor() & 0x00FFFFFF));
                    break;
                }
        }
    }
}
