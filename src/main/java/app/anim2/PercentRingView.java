/*
 * Draws a small horizontal gauge: a rounded outline, a nub centered on the right edge, and an
 * inner fill whose width is proportional to percent. Sizes are dp values scaled by display density
 * and recomputed on each draw. updateColors turns variant and accentColor into the three paints;
 * setAccentColor and setPercent change state and request a redraw, and alphaScale dims only the
 * fill.
 */
package app.anim2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import colors.ColorUtils;
import app.util.PathUtils;

public final class PercentRingView extends View {
    public final Paint strokePaint;
    public final Paint fillPaint;
    public final Paint trackPaint;
    public final RectF outlineRect = new RectF();
    public final RectF progressRect = new RectF();
    public final RectF thumbRect = new RectF();

    /**
     * Mapped through PathUtils.ordinal in updateColors; a direct change takes effect only after
     * updateColors runs.
     */
    public int variant = 1;
    public int percent = 50;
    public int accentColor = 0xFF00B4D8;
    /**
     * Multiplies the fill color's own alpha at draw time only; 0.5 turns 255 into 128.
     */
    public float alphaScale = 1f;
    public ValueAnimator flashAnimator;

    public PercentRingView(Context context) {
        super(context);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);

        updateColors();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float scale = getResources().getDisplayMetrics().density;
        // Stroke width, at least 1 px. Strokes straddle the path, so insetting the outline by half
        // keeps it inside the view: at density 2, width 28 and height 16, the outline spans
        // 0.8..23.2 by 0.8..15.2.
        float padding = Math.max(1f, 0.8f * scale);
        float fillInset = 4f * scale;
        float tickLength = 0.5f * scale;
        float radius = 1.5f * scale;

        float width = getWidth();
        float height = getHeight();
        float thumbWidth = 2f * scale;
        float iconRight = width - thumbWidth;

        strokePaint.setStrokeWidth(padding);
        float strokeInset = padding / 2f;
        outlineRect.set(strokeInset, strokeInset, iconRight - strokeInset, height - strokeInset);
        canvas.drawRoundRect(outlineRect, radius, radius, strokePaint);

        // The nub is fillInset tall and vertically centered: height 16 at density 2 gives top 4
        // and a rect of 24..28 by 4..12.
        float thumbTop = (height - fillInset) / 2f;
        thumbRect.set(width - thumbWidth, thumbTop, width, thumbTop + fillInset);
        canvas.drawRect(thumbRect, trackPaint);

        // A percent of 0 draws no fill at all.
        if (percent > 0) {
            float fillLeft = strokeInset + tickLength;
            float fillTop = strokeInset + tickLength;
            // The fill starts tickLength inside the outline; at density 2, width 28 and percent 50
            // this gives 1.8 + 0.5 × 20.4 = 12.
            float fillRight = fillLeft
                    + percent / 100f * (iconRight - strokeInset - tickLength - fillLeft);
            float fillBottom = height - strokeInset - tickLength;

            progressRect.set(fillLeft, fillTop, fillRight, fillBottom);
            float fillRadius = Math.max(0f, radius - tickLength);
            // The paint's alpha is restored after drawing, so alphaScale never compounds across
            // frames.
            int savedAlpha = Color.alpha(fillPaint.getColor());
            fillPaint.setAlpha(Math.round(savedAlpha * alphaScale));
            canvas.drawRoundRect(progressRect, fillRadius, fillRadius, fillPaint);
            fillPaint.setAlpha(savedAlpha);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float scale = getResources().getDisplayMetrics().density;
        // 14×8 dp truncated to ints, e.g. 28×16 at density 2; resolveSize honors exact and at-most
        // specs.
        int desiredWidth = (int) (14f * scale);
        int desiredHeight = (int) (8f * scale);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    public void setAccentColor(int color) {
        accentColor = color;
        // Paints must be recomputed because the first case and the default case of updateColors
        // derive from accentColor.
        updateColors();
        invalidate();
    }

    public void setPercent(int value) {
        // Clamps out-of-range input: 150 becomes 100, and -5 becomes 0.
        percent = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void updateColors() {
        int stroke;
        int thumb;
        int fill;

        // Variants 1-4 use one solid color; any other uses the accent with reduced alpha for outline and nub.
        switch (PathUtils.ordinal(variant)) {
            case 1:
                stroke = accentColor;
                fill = accentColor;
                thumb = accentColor;
                break;
            case 2:
                stroke = 0xFFFAC775;
                fill = 0xFFFAC775;
                thumb = 0xFFFAC775;
                break;
            case 3:
                stroke = 0xFFE05050;
                fill = 0xFFE05050;
                thumb = 0xFFE05050;
                break;
            case 4:
                stroke = 0xFF4ADE80;
                fill = 0xFF4ADE80;
                thumb = 0xFF4ADE80;
                break;
            default:
                stroke = ColorUtils.withAlpha(accentColor, 178);
                fill = accentColor;
                thumb = ColorUtils.withAlpha(accentColor, 178);
                break;
        }

        float scale = getResources().getDisplayMetrics().density;
        strokePaint.setColor(stroke);
        fillPaint.setColor(fill);
        trackPaint.setColor(thumb);
    }
}
