package K;

import androidx.core.graphics.ColorUtils;

/** The app's name for {@link ColorUtils}. */
public final class a_2 {

    private a_2() {
    }

    /** blendARGB: ratio 0 gives {@code from}, 1 gives {@code to}. */
    public static int b(int from, float ratio, int to) {
        return ColorUtils.blendARGB(from, to, ratio);
    }

    /** calculateContrast of the foreground on the (opaque) background. */
    public static double c(int foreground, int background) {
        return ColorUtils.calculateContrast(foreground, background);
    }

    /** calculateLuminance. */
    public static double d(int color) {
        return ColorUtils.calculateLuminance(color);
    }

    /** setAlphaComponent. */
    public static int g(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
