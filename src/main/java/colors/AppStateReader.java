package colors;

import androidx.core.graphics.ColorUtils;

/** The colour helpers of {@link colors.ColorUtils}, with the lightness shift the theme schemes use. */
public final class AppStateReader extends colors.ColorUtils {

    /**
     * The colour with its HSL lightness moved by {@code amount}: a positive amount moves it that
     * fraction of the way to white (1 gives white), a negative one that fraction of the way to black.
     * Alpha is kept.
     */
    public static int adjustLightness(int color, float amount) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        float lightness = hsl[2];
        hsl[2] = amount >= 0 ? lightness + (1f - lightness) * Math.min(1f, amount)
                : lightness * (1f + Math.max(-1f, amount));
        return ColorUtils.setAlphaComponent(ColorUtils.HSLToColor(hsl), android.graphics.Color.alpha(color));
    }
}
