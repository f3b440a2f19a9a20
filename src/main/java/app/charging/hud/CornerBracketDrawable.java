/*
 * Draws an L-shaped stroke at each of the four corners of the drawable's bounds, using one
 * translucent paint. The stroke width and arm length scale with the density given at construction.
 * setAlpha and setColorFilter change the shared paint and request a redraw.
 */
package app.charging.hud;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import colors.ColorUtils;

/** Draws thin bracket-style corners */
public final class CornerBracketDrawable extends Drawable {

    public final Paint paint;
    public final float inset;
    public final float cornerLength;

    // Stroke alpha — subtle
    public CornerBracketDrawable(int accentColor, float density) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f * density);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        // Alpha is 255 × 0.4 truncated to 102, whatever alpha the accent color had.
        paint.setColor(ColorUtils.withAlpha(accentColor, (int) (255 * 0.4f)));
        // Each arm is 14 dp long; at density 3 that is 42 px.
        cornerLength = 14 * density;
        // The inset is always zero, so the corners sit exactly on the bounds.
        inset = 0 * density;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Each corner is made of two lines that meet at the corner point: one runs along the
        // vertical edge and one along the horizontal edge.
        Rect bounds = getBounds();
        float l = bounds.left + inset;
        float t = bounds.top + inset;
        float r = bounds.right - inset;
        float b = bounds.bottom - inset;
        float len = cornerLength;

        // Top-left corner
        canvas.drawLine(l, t + len, l, t, paint);
        canvas.drawLine(l, t, l + len, t, paint);

        // Top-right corner
        canvas.drawLine(r - len, t, r, t, paint);
        canvas.drawLine(r, t, r, t + len, paint);

        // Bottom-left corner
        canvas.drawLine(l, b - len, l, b, paint);
        canvas.drawLine(l, b, l + len, b, paint);

        // Bottom-right corner
        canvas.drawLine(r - len, b, r, b, paint);
        canvas.drawLine(r, b - len, r, b, paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        // This replaces the 40% alpha set in the constructor.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        // Reported as translucent because the stroke is partly transparent and the area inside the
        // brackets is not painted.
        return PixelFormat.TRANSLUCENT;
    }
}
