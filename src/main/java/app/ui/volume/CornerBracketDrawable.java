/*
 * Draws up to four L-shaped corner brackets, each made of two stroked lines of length arm set in
 * by inset from the edges. The mask chosen at construction picks which corners are drawn. One
 * shared Paint carries the stroke width, color, alpha and color filter, so setAlpha and
 * setColorFilter change every bracket and then request a redraw.
 */
package app.ui.volume;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws hollow "⌐" bracket corners at the corners selected by a bit mask
 * (1 = top-left, 2 = top-right, 4 = bottom-left, 8 = bottom-right).
 */
public final class CornerBracketDrawable extends Drawable {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float arm, inset;
    public final int corners;

    public CornerBracketDrawable(float armLength, float insetFromEdge, float strokeWidth, int color) {
        // Mask 15 is 1|2|4|8, so this constructor draws all four corners.
        this(armLength, insetFromEdge, strokeWidth, color, 15);
    }

    public CornerBracketDrawable(float armLength, float insetFromEdge, float strokeWidth, int color, int cornerMask) {
        this.arm     = armLength;
        this.inset   = insetFromEdge;
        this.corners = cornerMask;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Square caps extend each line by half the stroke width, so the two arms of a corner
        // overlap into a closed joint instead of leaving a notch.
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setColor(color);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Coordinates start at the canvas origin, and only the bounds' width and height are read;
        // with arm 10, inset 4 and W 100, the top-right horizontal arm runs from x 86 to x 96.
        float W = getBounds().width(), H = getBounds().height();
        if ((corners & 1) != 0) { // top-left
            canvas.drawLine(inset, inset + arm, inset, inset, paint);
            canvas.drawLine(inset, inset, inset + arm, inset, paint);
        }
        if ((corners & 2) != 0) { // top-right
            canvas.drawLine(W - inset - arm, inset, W - inset, inset, paint);
            canvas.drawLine(W - inset, inset, W - inset, inset + arm, paint);
        }
        if ((corners & 4) != 0) { // bottom-left
            canvas.drawLine(inset, H - inset - arm, inset, H - inset, paint);
            canvas.drawLine(inset, H - inset, inset + arm, H - inset, paint);
        }
        if ((corners & 8) != 0) { // bottom-right
            canvas.drawLine(W - inset, H - inset - arm, W - inset, H - inset, paint);
            canvas.drawLine(W - inset - arm, H - inset, W - inset, H - inset, paint);
        }
    }

    @Override public final void setAlpha(int alpha)                 { paint.setAlpha(alpha);        invalidateSelf(); }
    @Override public final void setColorFilter(ColorFilter filter)  { paint.setColorFilter(filter); invalidateSelf(); }
    @SuppressWarnings("deprecation")
    @Override public final int  getOpacity()                        { return PixelFormat.TRANSLUCENT; }
}
