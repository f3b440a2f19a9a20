package drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * The folder window's panel: a rounded rectangle filled with one colour and outlined with another.
 */
public final class OutlinedBackgroundDrawable extends GradientDrawable {

    public OutlinedBackgroundDrawable(int fillColor, float density, int strokeColor) {
        setShape(RECTANGLE);
        setCornerRadius(16.0f * density);
        setColor(fillColor);
        setStroke(Math.max(1, Math.round(density)), strokeColor);
    }
}
