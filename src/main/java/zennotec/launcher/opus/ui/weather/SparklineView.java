/*
 * Draws the values array as one polyline, spread evenly across the full width and scaled
 * vertically between the series' own minimum and maximum. A thin baseline is drawn 2dp above the
 * bottom edge. setValues and the color setters store their input and invalidate, and onDraw
 * rebuilds the path from scratch each time.
 */
package zennotec.launcher.opus.ui.weather;

import app.theme.ThemeManager;

import app.format.AppStateReader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SparklineView extends View {

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint baselinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path linePath = new Path();

    /**
     * Held by reference and read on every draw; null or fewer than two entries draws only the
     * baseline.
     */
    public float[] values;

    public SparklineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparklineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(1.6f));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(ThemeManager.getInstance(context).getBackgroundColor());

        baselinePaint.setStyle(Paint.Style.STROKE);
        baselinePaint.setStrokeWidth(dpToPx(0.5f));
        baselinePaint.setColor(AppStateReader.applyAlpha(ThemeManager.getInstance(context).getBackgroundColor(), 0.1f));
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public void setValues(float[] values) {
        this.values = values;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setBaselineColor(int color) {
        baselinePaint.setColor(color);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        float padBottom = dpToPx(2f);
        float baselineY = h - padBottom;
        canvas.drawLine(0, baselineY, w, baselineY, baselinePaint);

        if (values == null || values.length < 2) return;

        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (float v : values) {
            if (v < min) min = v;
            if (v > max) max = v;
        }
        float range = max - min;
        // A flat series would divide by zero here. With range forced to 1, every point normalizes
        // to 0 and the line lies along chartBottom.
        if (range < 0.001f) range = 1f;

        float padTop = dpToPx(3f);
        float bottomPad = dpToPx(4f);
        float chartTop = padTop;
        float chartBottom = baselineY - bottomPad;

        // Example: values {10, 20, 15} give min 10, range 10 and normalized values 0, 1 and 0.5.
        // With stepX = w / 2 the points sit at x = 0, w/2 and w, and the largest value reaches
        // chartTop.
        float stepX = (float) w / (values.length - 1);

        linePath.reset();
        for (int i = 0; i < values.length; i++) {
            float normalized = (values[i] - min) / range;
            float x = i * stepX;
            float y = chartBottom - normalized * (chartBottom - chartTop);
            if (i == 0) linePath.moveTo(x, y);
            else linePath.lineTo(x, y);
        }

        canvas.drawPath(linePath, linePaint);
    }
}
