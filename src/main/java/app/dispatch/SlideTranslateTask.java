package app.dispatch;

import android.view.View;

/**
 * Fraction 1 shows the whole panel and 0 hides it. With a height of 400, a fraction of 0.25 gives
 * translationY 300.
 */
public final class SlideTranslateTask implements h7.a_2 {
    public final KeyboardSheet owner;
    public final float fraction;

    /** Moves the keyboard so that the given fraction of it is visible. */
    public SlideTranslateTask(KeyboardSheet owner, float fraction) {
        this.owner = owner;
        this.fraction = fraction;
    }

    @Override
    public final Object c() {
        View panel = owner.keyboardView;
        // Before layout the height is 0, so any fraction leaves the panel unmoved.
        float h = panel.getHeight();
        panel.setTranslationY((1f - fraction) * h);
        return U6.i_2.a;
    }
}
