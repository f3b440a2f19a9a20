package androidx.datastore.preferences.protobuf;

import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.core.graphics.ColorUtils;

import app.theme.ThemeManager;

import java.util.List;

/**
 * Small helpers the screens share: plain shapes and their borders, press-scale animations, linear
 * interpolation and log lines.
 */
public final class T_2 {

    private T_2() {
    }

    /** A blank shape drawable of the given GradientDrawable shape (0 rectangle, 1 oval). */
    public static GradientDrawable k(int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        return drawable;
    }

    /** A shape drawable of the given shape filled with the given colour. */
    public static GradientDrawable l(int shape, int color) {
        GradientDrawable drawable = k(shape);
        drawable.setColor(color);
        return drawable;
    }

    /** Gives the drawable a border of the given width in the colour at the given alpha (0 to 255). */
    public static void q(float alpha, int color, GradientDrawable drawable, int width) {
        drawable.setStroke(width, ColorUtils.setAlphaComponent(color, Math.round(alpha)));
    }

    /** Gives the drawable a border of the given width in the theme's background colour at the given alpha. */
    public static void t(ThemeManager theme, int alpha, GradientDrawable drawable, int width) {
        drawable.setStroke(width, ColorUtils.setAlphaComponent(theme.getBackgroundColor(), alpha));
    }

    /** Animates the view's scale to the given values over the given time; start it with {@link #u}. */
    public static ViewPropertyAnimator m(View view, float scaleX, float scaleY, long duration) {
        return view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration);
    }

    /** Starts the animation. */
    public static void u(ViewPropertyAnimator animator) {
        animator.start();
    }

    /** (to - from) * fraction + offset: with offset == from, the value a fraction of the way from from to to. */
    public static float g(float to, float from, float fraction, float offset) {
        return (to - from) * fraction + offset;
    }

    /** Logs the message followed by the value under the tag. */
    public static void s(int value, String message, String tag) {
        Log.d(tag, message + value);
    }

    /** The message followed by the value. */
    public static String o(String message, int value) {
        return message + value;
    }

    /** The element the given count from the end of the list (1 is the last). */
    public static Object n(int fromEnd, List<?> list) {
        return list.get(list.size() - fromEnd);
    }

    /** The name of a return surface for log lines: 1 home, 2 another page, 3 the apps page, 0 none. */
    public static String A(int surface) {
        switch (surface) {
            case 0:
                return "null";
            case 1:
                return "HOME";
            case 2:
                return "PAGE";
            case 3:
                return "APPS";
            default:
                return String.valueOf(surface);
        }
    }
}
