/*
 * Draws a placeholder tile over its bounds in four layers: a solid fill, a faint grid,
 * accent-coloured corner brackets and a dashed rounded outline. One reused Paint serves every
 * layer, and its style, width, colour and path effect are changed before each layer. Alpha and
 * colour filters passed in from outside are ignored, so only the two colours given at construction
 * affect the output.
 */
package app.wallpaper.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import colors.ColorHelper;

public final class PlaceholderDrawable extends Drawable {
    /**
     * Shared across draw calls, so any state one layer sets stays in effect for the next layer
     * unless it is reset.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int fillColor;
    public final int accentColor;

    public PlaceholderDrawable(int fillColor, int accentColor) {
        this.fillColor = fillColor;
        this.accentColor = accentColor;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        Paint.Style fill = Paint.Style.FILL;
        Paint paint = this.paint;
        paint.setStyle(fill);
        paint.setColor(this.fillColor);
        canvas.drawRect(bounds, paint);
        // Faint 6x10 grid
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.2f);
        // Math.round(12.75f) is 13 out of 255, roughly 5% opacity for the grid lines.
        paint.setColor(ColorHelper.withAlpha(this.accentColor, Math.round(12.75f)));
        // i from 1 to 5 draws the five interior lines of six columns; for a width of 600, they
        // fall at left + 100, 200, 300, 400 and 500.
        for (int i = 1; i < 6; i++) {
            float x = (bounds.left + ((width / 6.0f) * i));
            canvas.drawLine(x, bounds.top, x, bounds.bottom, paint);
        }
        // i2 from 1 to 9 draws the nine interior lines of ten rows.
        for (int i2 = 1; i2 < 10; i2++) {
            float y = (bounds.top + ((height / 10.0f) * i2));
            canvas.drawLine(bounds.left, y, bounds.right, y, paint);
        }

        // Corner brackets
        paint.setColor(ColorHelper.withAlpha(this.accentColor, Math.round(45.9f)));
        paint.setStrokeWidth(2.2f);
        // Both values follow the shorter side. For 500 by 1000 bounds, the brackets are 40 long
        // and sit 30 in from each corner.
        float size = Math.min(width, height) * 0.08f;
        float offset = Math.min(width, height) * 0.06f;
        // Each corner gets two lines that run from the same inset point, one horizontal and one
        // vertical, pointing into the tile.
        canvas.drawLine((bounds.left + offset), (bounds.top + offset), (bounds.left + offset + size), (bounds.top + offset), paint);
        canvas.drawLine((bounds.left + offset), (bounds.top + offset), (bounds.left + offset), (bounds.top + offset + size), paint);
        canvas.drawLine((bounds.right - offset), (bounds.top + offset), (bounds.right - offset - size), (bounds.top + offset), paint);
        canvas.drawLine((bounds.right - offset), (bounds.top + offset), (bounds.right - offset), (bounds.top + offset + size), paint);
        canvas.drawLine((bounds.left + offset), (bounds.bottom - offset), (bounds.left + offset + size), (bounds.bottom - offset), paint);
        canvas.drawLine((bounds.left + offset), (bounds.bottom - offset), (bounds.left + offset), (bounds.bottom - offset - size), paint);
        canvas.drawLine((bounds.right - offset), (bounds.bottom - offset), (bounds.right - offset - size), (bounds.bottom - offset), paint);
        canvas.drawLine((bounds.right - offset), (bounds.bottom - offset), (bounds.right - offset), (bounds.bottom - offset - size), paint);

        // Dashed rounded outline
        paint.setStrokeWidth(1.0f);
        paint.setPathEffect(new DashPathEffect(new float[]{8.0f, 8.0f}, 0.0f));
        // Math.round(25.5f) rounds half up to 26.
        paint.setColor(ColorHelper.withAlpha(this.accentColor, Math.round(25.5f)));
        // The outline sits halfway between the edge and the brackets; with an offset of 30, it is
        // inset by 15.
        float centerOffset = offset / 2.0f;
        canvas.drawRoundRect((bounds.left + centerOffset), (bounds.top + centerOffset), (bounds.right - centerOffset), (bounds.bottom - centerOffset), 12.0f, 12.0f, paint);
        // Clears the dash effect so the next draw's fill and grid are not dashed.
        paint.setPathEffect(null);
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }
}
