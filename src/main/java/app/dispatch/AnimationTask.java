/*
 * Runs one of three deferred actions picked by kind, each on the owner given at construction.
 * Cases 0 and 1 treat owner as a KeyboardSheet and bring its keyboard view's translationY to 0.
 * Both do nothing unless the sheet is shown and not already animating. Both also pass the panel's
 * body height to the sheet's host when one is set.
 */
package app.dispatch;

import android.view.animation.DecelerateInterpolator;

import zennotec.launcher.opus.keyboard.OpusKeyboardView;

/**
 * Kind 0 slides the keyboard in. Kind 1 reports the height and settles any leftover offset. Any
 * other kind calls reportFullyDrawn on owner, which must be a ComponentActivity.
 */
public final class AnimationTask implements h7.a_2 {
    public final Object owner;
    public final int kind;

    public AnimationTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object c() {
        switch (kind) {
            case 0 -> {
                // Slide the keyboard in from below.
                KeyboardSheet self = (KeyboardSheet) owner;
                if (self.shown && !self.animating) {
                    OpusKeyboardView panel = self.keyboardView;
                    // The panel starts a full height below its resting place: a 300 px panel
                    // begins at translationY 300 and eases to 0 over 230 ms.
                    panel.setTranslationY(panel.getHeight());
                    panel.animate().translationY(0f).setDuration(230).setInterpolator(new DecelerateInterpolator(1.6f))
                            .start();
                    HeightListener host = self.host;
                    if (host != null)
                        host.onBodyHeightChanged(panel.getBodyHeight());
                }
                return U6.i_2.a;
            }
            case 1 -> {
                KeyboardSheet self = (KeyboardSheet) owner;
                if (self.shown && !self.animating) {
                    OpusKeyboardView panel = self.keyboardView;
                    HeightListener host = self.host;
                    if (host != null)
                        host.onBodyHeightChanged(panel.getBodyHeight());
                    // When the panel already rests at 0 no animator starts; any other offset is
                    // settled by a shorter 120 ms animation.
                    if (panel.getTranslationY() != 0f) {
                        panel.animate().translationY(0f).setDuration(120).setInterpolator(new DecelerateInterpolator(1.6f))
                                .start();
                    }
                }
                return U6.i_2.a;
            }
            default -> {
                androidx.activity.ComponentActivity self = (androidx.activity.ComponentActivity) owner;
                self.reportFullyDrawn();
                return null;
            }
        }
    }
}
