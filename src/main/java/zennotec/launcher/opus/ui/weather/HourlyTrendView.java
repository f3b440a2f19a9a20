/*
 * Draws a compact hourly chart. Rain-chance bars rise from a baseline, a thin grid line runs along
 * that baseline, and a temperature line is scaled between the lowest and highest temperatures in a
 * band above the bars. A dot marks the first point. When labels are on, the first temperature and
 * the lowest temperature are printed, and displayMin and displayMax are updated. setHours,
 * setShowLabels and setLabelTypeface store their value and ask for a redraw; all measuring happens
 * inside onDraw.
 */
package zennotec.launcher.opus.ui.weather;

import app.theme.ThemeManager;

import app.format.AppStateReader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.agenda.HourlyForecast;

public class HourlyTrendView extends View {

    public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path linePath = new Path();
    public final RectF barBounds = new RectF();

    /**
     * With null or fewer than two entries nothing is drawn; null entries inside the array are
     * skipped.
     */
    public HourlyForecast[] hours;
    public int accentColor;
    public int labelColor;
    public int dimLabelColor;
    /**
     * These are written only by onDraw when showLabels is true, and stay 0 until such a draw
     * happens.
     */
    public int displayMin;
    public int displayMax;

    public final float barRadius;
    public final float labelTextSize;
    public final float dotRadius;
    public boolean showLabels = false;

    public HourlyTrendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourlyTrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        float lineStroke = dpToPx(1.8f);
        dotRadius = dpToPx(2.6f);
        labelTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 9f, getResources().getDisplayMetrics());
        barRadius = dpToPx(2);

        ThemeManager theme = ThemeManager.getInstance(context);
        accentColor = theme.getBackgroundColor();
        labelColor = theme.getDimTextColor();
        dimLabelColor = theme.getHintTextColor();

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStroke);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        dotPaint.setStyle(Paint.Style.FILL);

        barPaint.setStyle(Paint.Style.FILL);
        highBarPaint.setStyle(Paint.Style.FILL);

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dpToPx(0.5f));

        labelPaint.setTextSize(labelTextSize);

        updateColors();
    }

    public void setHours(HourlyForecast[] hours) {
        this.hours = hours;
        invalidate();
    }

    public void setShowLabels(boolean show) {
        this.showLabels = show;
        invalidate();
    }

    /**
     * Return values from the most recent labelled draw, not values computed from setHours.
     */
    public int getDisplayMin() { return displayMin; }
    public int getDisplayMax() { return displayMax; }

    public void setLabelTypeface(Typeface typeface) {
        labelPaint.setTypeface(typeface);
        invalidate();
    }

    public final void updateColors() {
        barPaint.setColor(AppStateReader.applyAlpha(accentColor, 0.20f));
        highBarPaint.setColor(AppStateReader.applyAlpha(accentColor, 0.42f));
        linePaint.setColor(accentColor);
        dotPaint.setColor(accentColor);
        gridPaint.setColor(AppStateReader.applyAlpha(accentColor, 0.12f));
        labelPaint.setColor(labelColor);
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least two hours are needed, since a single point would give no line.
        if (hours == null || hours.length < 2) return;

        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        Context ctx = getContext();

        // When labels are shown, the top padding reserves one label height plus 6dp for the
        // printed temperatures.
        float topPad = showLabels ? labelTextSize + dpToPx(6) : dpToPx(4);
        float bottomPad = dpToPx(2);
        float labelGap = dpToPx(4);

        float baseline = h - bottomPad;
        // Bars may use up to 42% of the height above the baseline. Example at density 1 with
        // labels off and h of 100: baseline is 98, minBarY is 56, lineTop is 52 and topPad is 4.
        float maxBarHeight = h * 0.42f;
        float minBarY = baseline - maxBarHeight;

        float lineTop = minBarY - labelGap;
        // In a view too short for a separate band, lineTop is pinned 1dp below topPad, so the
        // whole temperature range maps onto 1dp.
        if (lineTop <= topPad) {
            lineTop = topPad + dpToPx(1);
        }

        float count = hours.length;
        // Each hour is centered in an equal slot. Example: a width of 360 with 12 hours gives 30px
        // slots and bars of min(18.6px, 14dp).
        float slotW = (float) w / count;
        float barW = Math.min(slotW * 0.62f, dpToPx(14));

        // Rain chance bars along the baseline
        for (int i = 0; i < hours.length; i++) {
            HourlyForecast hour = hours[i];
            if (hour == null || hour.chanceOfRain <= 0) continue;
            float pop = Math.min(1f, hour.chanceOfRain / 100f);
            // Hours with no rain get no bar, chances over 100 clamp to full height, and small
            // chances still get at least 1.5dp. Example: 30% with a 42px maximum gives 12.6px.
            // Chances of 50 or more use the 42%-alpha paint instead of the 20% one.
            float barH = Math.max(dpToPx(1.5f), pop * maxBarHeight);
            float cx = i * slotW + slotW / 2f;
            float halfBar = barW / 2f;
            barBounds.set(cx - halfBar, baseline - barH, cx + halfBar, baseline);
            Paint paint = hour.chanceOfRain >= 50 ? highBarPaint : barPaint;
            canvas.drawRoundRect(barBounds, barRadius, barRadius, paint);
        }

        // The grid line is drawn after the bars, so it sits on top of their bottom edges.
        canvas.drawLine(0, baseline, w, baseline, gridPaint);

        float minTemp = Float.MAX_VALUE;
        float maxTemp = -Float.MAX_VALUE;
        // The comparison is strict, so when temperatures tie, minIndex keeps the earliest hour
        // with the lowest temperature.
        int minIndex = 0;

        for (int i = 0; i < hours.length; i++) {
            HourlyForecast hour = hours[i];
            if (hour == null) continue;
            if (hour.tempC < minTemp) { minTemp = hour.tempC; minIndex = i; }
            if (hour.tempC > maxTemp) { maxTemp = hour.tempC; }
        }

        // If every entry is null, the method returns here with only the bars and grid line drawn.
        if (minTemp == Float.MAX_VALUE) return;

        float tempRange = maxTemp - minTemp;
        // A range under 0.5 is replaced by 1, so the division stays finite. When all temperatures
        // are equal, every fraction is 0 and the line lies flat at lineTop.
        if (tempRange < 0.5f) tempRange = 1f;

        // Temperature line above the bars
        linePath.reset();
        float firstCx = 0f, firstCy = 0f;
        float minCx = 0f, minCy = 0f;
        int firstIndex = -1;

        for (int i = 0; i < hours.length; i++) {
            HourlyForecast hour = hours[i];
            if (hour == null) continue;
            float cx = i * slotW + slotW / 2f;
            float fraction = (hour.tempC - minTemp) / tempRange;
            // The coldest hour sits at lineTop and the warmest at topPad. Example: with
            // temperatures from 10 to 20 and the band from 52 to 4, an hour at 15 gives a fraction
            // of 0.5 and a y of 28.
            float cy = lineTop - (lineTop - topPad) * fraction;
            // The first non-null hour starts the path and later ones are joined with lineTo, so a
            // null hour is bridged by a straight segment between its neighbors.
            if (firstIndex < 0) {
                linePath.moveTo(cx, cy);
                firstIndex = i;
                firstCx = cx;
                firstCy = cy;
            } else {
                linePath.lineTo(cx, cy);
            }
            if (i == minIndex) {
                minCx = cx;
                minCy = cy;
            }
        }

        canvas.drawPath(linePath, linePaint);

        canvas.drawCircle(firstCx, firstCy, dotRadius, dotPaint);

        if (showLabels) {
            // Both bounds are converted through AppStateReader.toDisplayTemperature before being
            // stored for the getters.
            int minDisplay = AppStateReader.toDisplayTemperature(minTemp, ctx);
            int maxDisplay = AppStateReader.toDisplayTemperature(maxTemp, ctx);
            displayMin = minDisplay;
            displayMax = maxDisplay;

            // Color changes made here stay on labelPaint: the start label is drawn in
            // dimLabelColor and the minimum label in labelColor.
            labelPaint.setTextAlign(Paint.Align.CENTER);
            labelPaint.setColor(dimLabelColor);
            String startLabel = AppStateReader.formatTemperature(hours[firstIndex].tempC, ctx);
            // The baseline is never placed above labelTextSize from the top, so the label is not
            // cut off at the top edge.
            float labelY = Math.max(labelTextSize, firstCy - dpToPx(6));
            canvas.drawText(startLabel, firstCx, labelY, labelPaint);

            // The minimum label is drawn only when it is more than 28dp from the start label
            // horizontally. When the coldest hour is the first one, the gap is 0 and only the
            // start label appears.
            float minSep = Math.abs(minCx - firstCx);
            if (minSep > dpToPx(28)) {
                labelPaint.setColor(labelColor);
                String endLabel = AppStateReader.formatTemperature(hours[minIndex].tempC, ctx);
                float endLabelY = Math.max(labelTextSize, minCy - dpToPx(6));
                canvas.drawText(endLabel, minCx, endLabelY, labelPaint);
            }
        }
    }
}
