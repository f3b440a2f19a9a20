package app.zones;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle filled with one colour and outlined by a stroke that fades from a start to
 * an end colour. The direction of the fade is 0 left to right, 1 top to bottom and 2 (the usual
 * one) from the top-left to the bottom-right corner.
 */
public final class GradientStrokeDrawable extends Drawable {
    /** The direction most callers pass. */
    public static final int strokeStyle = 2;

    public final int startColor;
    public final int endColor;
    public final float strokeWidth;
    public final float cornerRadius;
    public final int direction;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public GradientStrokeDrawable(int startColor, int endColor, float strokeWidth, float cornerRadius, int fillColor, int direction) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.strokeWidth = strokeWidth;
        this.cornerRadius = cornerRadius;
        this.direction = direction;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The stroke is drawn inside the bounds, so half its width is inset on every side.
        float inset = strokeWidth / 2f;
        rect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        float endX = direction == 1 ? rect.left : rect.right;
        float endY = direction == 0 ? rect.top : rect.bottom;
        strokePaint.setShader(new LinearGradient(rect.left, rect.top, endX, endY, startColor, endColor, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        if (Color.alpha(fillPaint.getColor()) != 0) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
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
