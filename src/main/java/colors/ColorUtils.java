package colors;

import android.graphics.Color;

/**
 * Colour arithmetic on packed ARGB ints: alpha replacement, linear blending, luminance and contrast.
 * {@link ColorTools}, {@link ColorMixer} and {@link ColorHelper} are the same helpers under the
 * names some callers use.
 */
public class ColorUtils {

    /** The colour with its alpha replaced by {@code alpha} (0..255). */
    public static int setAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }

    public static int withAlpha(int color, int alpha) { return setAlpha(color, alpha); }
    public static int withAlphaValue(int color, int alpha) { return setAlpha(color, alpha); }
    public static int applyAlpha(int color, int alpha) { return setAlpha(color, alpha); }

    /** Interpolates each channel linearly: ratio 0 gives {@code from}, ratio 1 gives {@code to}. */
    public static int blend(int from, float ratio, int to) {
        float inverse = 1f - ratio;
        return Color.argb(
                Math.round(Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                Math.round(Color.red(from) * inverse + Color.red(to) * ratio),
                Math.round(Color.green(from) * inverse + Color.green(to) * ratio),
                Math.round(Color.blue(from) * inverse + Color.blue(to) * ratio));
    }

    public static int mix(int from, float ratio, int to) { return blend(from, ratio, to); }

    /** Relative luminance (0 black .. 1 white) of the colour's RGB channels. */
    public static double luminance(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color | 0xFF000000);
    }

    /** Contrast ratio (1..21) between two colours, alpha ignored. */
    public static double contrast(int first, int second) {
        double a = luminance(first) + 0.05;
        double b = luminance(second) + 0.05;
        return Math.max(a, b) / Math.min(a, b);
    }
}
