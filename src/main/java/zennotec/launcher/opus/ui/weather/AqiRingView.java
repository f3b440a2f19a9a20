/*
 * Draws a circular air-quality gauge. It has a faint full-circle track, a colored arc that starts
 * at the top and grows clockwise with the index, and the value with a small label centered inside.
 * Colors are read from the theme once, in the constructor; updateColors turns them into paint
 * colors. setNaqi runs updateColors again because the arc color depends on the index through
 * AppStateReader.getAqiColor. onDraw fits the ring to the smaller of the view's width and height.
 */
package zennotec.launcher.opus.ui.weather;

import app.theme.ThemeManager;

import app.format.AppStateReader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class AqiRingView extends View {

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();

    public final float strokeWidth;
    public final float valueTextSize;
    public final float labelTextSize;

    /**
     * These colors are read only at construction; a later theme change shows only if these fields
     * are set and updateColors is called.
     */
    public int accentColor;
    public int valueColor;
    public int labelColor;
    /**
     * At 0 or below, onDraw shows "--" and draws no arc.
     */
    public int aqi = 0;
    public String label = "AQI";

    public AqiRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics());
        valueTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 24f, getResources().getDisplayMetrics());
        labelTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 9f, getResources().getDisplayMetrics());

        ThemeManager theme = ThemeManager.getInstance(context);
        accentColor = theme.getBackgroundColor();
        valueColor = theme.getBodyTextColor();
        labelColor = theme.getDimTextColor();

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(valueTextSize);

        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setLetterSpacing(0.14f);

        updateColors();
    }

    public final void updateColors() {
        // The track is the accent color at 12% alpha, and the arc color is chosen from the current
        // index.
        trackPaint.setColor(AppStateReader.applyAlpha(accentColor, 0.12f));
        arcPaint.setColor(AppStateReader.getAqiColor(getContext(), aqi));
        valuePaint.setColor(valueColor);
        labelPaint.setColor(labelColor);
    }

    public void setNaqi(int naqi) {
        this.aqi = naqi;
        updateColors();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        // Insetting by half the stroke plus 1dp keeps the whole stroke inside the view, because
        // drawArc centers the stroke on the oval's edge. Example: a 200x120 view gets a circle of
        // 120 minus twice the inset, centered horizontally.
        float inset = strokeWidth / 2f + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        float diameter = Math.min(w, h) - inset * 2f;
        float left = (w - diameter) / 2f;
        float top = (h - diameter) / 2f;
        arcBounds.set(left, top, left + diameter, top + diameter);

        canvas.drawArc(arcBounds, 0f, 360f, false, trackPaint);

        // The ring is full at an index of 500
        float progress = Math.max(0f, Math.min(1f, aqi / 500f));
        // Example: an index of 125 gives progress 0.25 and a 90 degree sweep, from -90 (twelve
        // o'clock) to three o'clock. Values above 500 fill the ring, and negative values draw no
        // arc.
        float sweep = 360f * progress;
        if (sweep > 0f) {
            canvas.drawArc(arcBounds, -90f, sweep, false, arcPaint);
        }

        float centerX = w / 2f;
        float centerY = h / 2f;

        String valueText = aqi > 0 ? String.valueOf(aqi) : "--";
        // drawText places text by its baseline, so the baseline is moved down 30% of the text size
        // to put the digits near the vertical center.
        float valueY = centerY + valueTextSize * 0.30f;
        canvas.drawText(valueText, centerX, valueY, valuePaint);

        // The label's baseline sits one label text size plus 4dp below the value's baseline.
        float labelY = valueY + labelTextSize + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
        canvas.drawText(label, centerX, labelY, labelPaint);
    }
}
