package colors;

/**
 * The colour helpers of {@link ColorUtils} with a lightness adjustment, under the name the theme
 * scheme code uses.
 */
public final class AppStateReader extends ColorUtils {

    /**
     * Scales the colour's HSL lightness: a factor of 0.85 keeps 85% of it, a negative factor such
     * as -0.7 takes that share away (leaving 30%). Alpha is kept.
     */
    public static int adjustLightness(int color, float factor) {
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(color, hsl);
        float scale = factor >= 0f ? factor : 1f + factor;
        hsl[2] = Math.max(0f, Math.min(1f, hsl[2] * scale));
        return setAlpha(androidx.core.graphics.ColorUtils.HSLToColor(hsl), color >>> 24);
    }
}
