/*
 * Draws a 270-degree gauge arc open at the bottom, filled in proportion to an integer percent,
 * with the percent text centered and a label along the bottom edge. setPercent clamps the value
 * and converts the old and new percent to sweep angles. It then either sets sweepAngle at once,
 * when SharedState reports active or anything in that block throws, or runs a 300 ms ValueAnimator
 * between the two angles. onMeasure produces a square capped at maxSizeDp. onDraw reapplies
 * strokeWidthDp to both stroke paints on every draw, so the stroke setter only needs to
 * invalidate.
 */
package zennotec.launcher.opus.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import animated.TargetAnimatorUpdateListener;

import app.wallpaper.ui.SharedState;

public class ArcGaugeView extends View {

    public static final int DEFAULT_VALUE = 0;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();

    /**
     * Always between 0 and 100 once set through setPercent; a full 100 corresponds to a 270-degree
     * sweep.
     */
    public int percent = 0;
    public int arcColor;
    public float sweepAngle = 0f;
    public String label = "";

    public ValueAnimator percentAnimator;

    public boolean drawCenterText = true;

    /**
     * Upper bound on the measured side, and also the fallback size when the parent gives no usable
     * dimension.
     */
    public float maxSizeDp = 96f;

    public float strokeWidthDp = 4f;

    public ArcGaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ArcGaugeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        float density = context.getResources().getDisplayMetrics().density;

        trackPaint.setStyle(Paint.Style.STROKE);
        // Initial width only; onDraw overwrites both stroke widths from strokeWidthDp before
        // drawing.
        trackPaint.setStrokeWidth(4f * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4f * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        percentPaint.setStyle(Paint.Style.FILL);
        percentPaint.setTextAlign(Paint.Align.CENTER);
        percentPaint.setTextSize(22f * density);
        percentPaint.setFakeBoldText(true);

        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(10f * density);
        labelPaint.setLetterSpacing(0.08f);

        arcColor = 0xFF00B4D8;
        applyColors();
    }

    public final void applyColors() {
        // 30 of 255, about 12% opacity, so the unfilled track is a faint tint of the arc color.
        int trackAlpha = 30;
        trackPaint.setColor(Color.argb(
                trackAlpha,
                Color.red(arcColor),
                Color.green(arcColor),
                Color.blue(arcColor)));

        progressPaint.setColor(arcColor);

        percentPaint.setColor(0xFFFFFFFF);

        // applyColors is also reached from setArcColor, which therefore resets any color set
        // through setLabelColor back to this translucent white.
        labelPaint.setColor(0x99FFFFFF);
    }

    public void setPercent(int value) {
        // Clamping comes first so the equality check compares normalized values: 150 becomes 100
        // and is ignored if the gauge already holds 100.
        if (value < 0) value = 0;
        if (value > 100) value = 100;

        if (value == this.percent) return;

        int oldPercent = this.percent;
        this.percent = value;

        // Example: going from 40 to 50 animates the sweep from 108 to 135 degrees. The start comes
        // from the old percent, not from the current sweepAngle.
        float targetSweep = (value / 100f) * 270f;
        float startSweep = (oldPercent / 100f) * 270f;

        if (percentAnimator != null) {
            percentAnimator.cancel();
        }

        try {
            if (SharedState.get(getContext()).active)
            {
                sweepAngle = targetSweep;

                invalidate();
            }else {
                percentAnimator = ValueAnimator.ofFloat(startSweep, targetSweep);
                percentAnimator.setDuration(300);
                percentAnimator.setInterpolator(new DecelerateInterpolator());
                percentAnimator.addUpdateListener(new TargetAnimatorUpdateListener(21,this));
                percentAnimator.start();
            }
        } catch (Exception e) {
            sweepAngle = targetSweep;
            invalidate();
        }
    }

    public void setArcColor(int color) {
        this.arcColor = color;
        applyColors();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label != null ? label : "";
        invalidate();
    }

    public void setLabelColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    public void setDrawCenterText(boolean draw) {
        this.drawCenterText = draw;
        invalidate();
    }

    public void setStrokeWidthDp(float dp) {
        this.strokeWidthDp = dp;
        invalidate();
    }

    public void setValueTextSizeSp(float sp) {
        float density = getResources().getDisplayMetrics().density;
        percentPaint.setTextSize(sp * density);
        invalidate();
    }

    public void setMaxSizeDp(float dp) {
        this.maxSizeDp = dp;
        // Size affects measurement, so this requests a layout rather than just a redraw.
        requestLayout();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int maxPx = (int) (maxSizeDp * density);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int size;
        // With a constrained height the gauge fits the smaller side; otherwise it follows the
        // width. Example at density 2 (cap 192 px): an exact 200 x 150 gives 150, while width 300
        // with an unspecified height gives 300, capped to 192.
        if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(width, height);
        } else if (width > 0) {
            size = width;
        } else {
            size = maxPx;
        }

        size = Math.min(size, maxPx);

        // Covers a zero result, such as both sizes being 0, so the view never measures to nothing.
        if (size <= 0) size = maxPx;
        setMeasuredDimension(size, size);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float density = getResources().getDisplayMetrics().density;

        float pad = 2f * density;
        float stroke = strokeWidthDp * density;
        trackPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);

        // Inset by the 2 dp pad plus half the stroke so the round caps stay inside the square.
        float inset = pad + stroke / 2f;
        float size = Math.min(w, h);
        // Centers the largest square in the view when the final size is not square.
        float offsetX = (w - size) / 2f;
        float offsetY = (h - size) / 2f;
        arcBounds.set(offsetX + inset, offsetY + inset, offsetX + size - inset, offsetY + size - inset);

        float cx = w / 2f;
        float cy = arcBounds.centerY();

        // Android angles run clockwise from 3 o'clock, so 135 is lower left and 135 + 270 ends at
        // lower right, leaving the bottom quarter open.
        canvas.drawArc(arcBounds, 135f, 270f, false, trackPaint);

        if (sweepAngle > 0f) {
            canvas.drawArc(arcBounds, 135f, sweepAngle, false, progressPaint);
        }

        if (drawCenterText) {
            Paint.FontMetrics pfm = percentPaint.getFontMetrics();
            // Subtracting the mean of ascent and descent puts the vertical middle of the text on
            // the arc's center line.
            float percentY = cy - (pfm.ascent + pfm.descent) / 2f;
            canvas.drawText(percent + "%", cx, percentY, percentPaint);

            // The label baseline sits at the bottom padding, inside the gap that the open arc
            // leaves.
            canvas.drawText(label, cx, h - pad, labelPaint);
        }
    }
}
