package app.anim;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Int-valued AnimatorUpdateListener, 3 cases:
 *   mode 0 = types out {@code extra} into the TextView, at most {@code limit} chars
 *   mode 1 = recolours the GradientDrawable from {@code limit} and the animated value
 *   other  = clips the ImageView to the animated height and moves {@code extra} with it
 */
public final class MultiUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;
    public final int limit;
    public final Object extra;

    public MultiUpdateListener(Object target, int limit, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.limit = limit;
        this.extra = extra;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator a) {
        switch (mode) {
            case 0: {
                TextView tv = (TextView) target;
                CharSequence txt = (CharSequence) extra;
                // Updates for a detached TextView are dropped.
                if (!tv.isAttachedToWindow()) return;
                int n = (int) a.getAnimatedValue();
                // The value is clamped to 0..limit. limit must not exceed the text length, or
                // subSequence throws. For example, limit 5 with value 8 shows the first 5
                // characters.
                if (n < 0) n = 0;
                tv.setText(txt.subSequence(0, n <= limit ? n : limit));
                return;
            }
            case 1: {
                GradientDrawable gd = (GradientDrawable) target;
                ImageView icon = (ImageView) extra;
                int color = (int) a.getAnimatedValue();
                int c1 = limit;
                // Here limit carries the first colour argument, not a length.
                gd.setColor(K.a_2.g(c1, color));
                icon.invalidate();
                return;
            }
            default: {
                ImageView logo = (ImageView) target;
                View subView = (View) extra;
                int t = (int) a.getAnimatedValue();
                // Clip the image to the animated height and move the other view with it.
                logo.setClipBounds(new Rect(0, 0, limit, t));
                subView.setTranslationY(t);
            }
        }
    }
}
