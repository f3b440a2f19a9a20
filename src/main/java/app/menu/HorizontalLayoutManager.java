/*
 * Builds the outline once per bounds change and reuses it on every draw, filling the path and then
 * stroking that same path. Alpha and colour filter go to both paints, so the outline never needs
 * rebuilding for them.
 */
package app.menu;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of a popup menu: a rounded panel with a small arrow pointing at its anchor. The
 * arrow takes arrowHeight pixels on the top (side 0, popup below the anchor) or the bottom
 * (side 1), centred at arrowX, arrowWidth pixels to each side.
 */
public final class HorizontalLayoutManager extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    public final float strokeWidth;
    public final int arrowWidth;
    public final int arrowHeight;
    public final int cornerRadius;
    public final int side;
    public final int arrowX;

    public HorizontalLayoutManager(int fillColor, int strokeColor, float strokeWidth, int arrowWidth, int arrowHeight,
                                   int cornerRadius, int side, int arrowX) {
        this.strokeWidth = strokeWidth;
        this.arrowWidth = arrowWidth;
        this.arrowHeight = arrowHeight;
        this.cornerRadius = cornerRadius;
        this.side = side;
        this.arrowX = arrowX;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // A stroke is centred on its path, so insetting by half its width keeps the whole line
        // inside the bounds.
        float inset = strokeWidth / 2f;
        // Any side other than 0 puts the arrow at the bottom.
        boolean arrowOnTop = side == 0;
        // With bounds 0 to 200 tall, stroke 2 and arrowHeight 10 on side 0, the body runs from 11
        // to 199 and the arrow tip sits at 1.
        float top = bounds.top + inset + (arrowOnTop ? arrowHeight : 0);
        float bottom = bounds.bottom - inset - (arrowOnTop ? 0 : arrowHeight);
        RectF body = new RectF(bounds.left + inset, top, bounds.right - inset, bottom);
        path.reset();
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        // If either arrow size is zero, the shape stays a plain rounded rectangle.
        if (arrowHeight > 0 && arrowWidth > 0) {
            // arrowX is measured from the left edge of the bounds, not from the body's inset edge.
            float x = bounds.left + arrowX;
            float edge = arrowOnTop ? top : bottom;
            float tip = arrowOnTop ? bounds.top + inset : bounds.bottom - inset;
            Path arrow = new Path();
            arrow.moveTo(x - arrowWidth, edge);
            arrow.lineTo(x, tip);
            arrow.lineTo(x + arrowWidth, edge);
            arrow.close();
            // The arrow is merged into one outline, so the stroke runs around it instead of across
            // its base.
            path.op(arrow, Path.Op.UNION);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, fillPaint);
        if (strokeWidth > 0f) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
