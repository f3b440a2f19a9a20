/*
 * Deferred work for an LButtonBarView: mode 0 pops the eighth button back to full size, and any
 * other mode turns immersive mode on through the bar's controller.
 */
package app.anim2;

import android.view.animation.OvershootInterpolator;

import zennotec.launcher.opus.view.LButtonBarView;

import app.search.ImmersiveModeController;

/** Runnables posted for LButtonBarView. */
public final class ButtonBarPostRunnable implements Runnable {
    public final LButtonBarView bar;
    public final int mode;

    public ButtonBarPostRunnable(LButtonBarView bar, int mode) {
        this.bar = bar;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                {
                    // Needs at least eight buttons; overshoot tension 2 briefly scales past 1
                    // before settling.
                    bar.buttons[7].animate().scaleX(1f).scaleY(1f).setDuration(150).setInterpolator(new OvershootInterpolator(2f)).start();
                    break;
                }
            default:
                {
                    if (bar.getParent() != null) {
                        bar.getParent().getParent();
                    }
                    // Nothing happens when no listener is set; a set one must be an
                    // ImmersiveModeController.
                    ImmersiveStateListener listener = bar.immersiveModeListener;
                    if (listener != null) {
                        ((ImmersiveModeController) listener).applyImmersiveMode(true);
                    }
                    break;
                }
        }
    }
}
