package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

/**
 * The end of a text or transition animation. Kind 3 leaves the TextView target showing the full
 * text (extra); kinds 1 and 2 run the completion task (extra).
 */
public final class TextAnimListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;
    public final Object extra;

    public TextAnimListener(Object target, int kind, Object extra) {
        this.target = target;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 3) {
            ((TextView) target).setText((CharSequence) extra);
        } else if (extra instanceof Runnable) {
            ((Runnable) extra).run();
        }
    }
}
