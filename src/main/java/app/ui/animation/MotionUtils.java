package app.ui.animation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.icon.TransitionState;

/** Small motion helpers: interpolation, dp, a top-to-bottom stagger, and undoing a transition. */
public final class MotionUtils {
    /** The stagger of a view at the very bottom of the screen. */
    private static final long MAX_STAGGER_MS = 400L;

    private MotionUtils() {
    }

    public static int lerpInt(int from, float fraction, int to) {
        return Math.round(from + (to - from) * fraction);
    }

    public static float dp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** A start delay growing with the view's centre from the top of the screen to the bottom. */
    public static long staggerDelay(View view, int screenHeight) {
        if (screenHeight <= 0) {
            return 0L;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float centre = location[1] + view.getHeight() / 2f;
        float fraction = Math.max(0f, Math.min(1f, centre / screenHeight));
        return (long) (fraction * MAX_STAGGER_MS);
    }

    /** Puts back what a transition changed: views and overlay opaque, texts as captured. */
    public static void restore(TransitionState state) {
        if (state.views != null) {
            for (Object item : (List) state.views) {
                if (item != null) {
                    ((View) item).setAlpha(1f);
                }
            }
        }
        if (state.overlay != null) {
            View overlay = (View) state.overlay;
            overlay.setAlpha(1f);
            overlay.setTranslationY(0f);
        }
        if (state.textViews != null && state.textValues != null) {
            List texts = (List) state.textViews;
            List values = (List) state.textValues;
            for (int i = 0; i < Math.min(texts.size(), values.size()); i++) {
                if (texts.get(i) != null) {
                    ((TextView) texts.get(i)).setText((CharSequence) values.get(i));
                }
            }
        }
    }
}
