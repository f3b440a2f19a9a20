/*
 * Draws a half-ellipse track across the view above a horizon line, with a dot at each end and an
 * optional text label under each end. When the current wall-clock minute falls inside the
 * configured window, it also draws a thicker arc from the left end to the current position, plus a
 * haloed marker. Colors are read from the theme at construction and copied into the paints by
 * applyColors. The geometry is recomputed on every onDraw from the view size. pointOnArc maps a
 * fraction to a point for the track, the progress arc and the marker alike.
 */
package zennotec.launcher.opus.ui.weather;

import app.theme.ThemeManager;

import app.format.AppStateReader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;
import java.util.TimeZone;

public class OrbitArcView extends View {

    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint horizonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Both paths are reset and rebuilt on every draw, and are reused across draws rather than
     * allocated inside onDraw.
     */
    public final Path arcPath = new Path();
    public final Path progressPath = new Path();

    public String leftLabel;
    public String rightLabel;

    /**
     * Zone used for the current time; null or empty falls back to the device default zone.
     */
    public String timeZoneId;
    /**
     * Window in minutes after midnight, e.g. 360 for 6:00 and 1080 for 18:00. -1 means unset, and
     * onDraw requires end > start, so the window cannot wrap past midnight.
     */
    public int startMinute = -1;
    public int endMinute = -1;

    /**
     * The paints keep their own copies of these colors, so a change here shows only after
     * applyColors() runs and the view redraws.
     */
    public int accentColor;
    public int textColor;

    public final float dotRadius;
    public final float haloRadius;
    public final float sunRadius;

    /**
     * Number of straight segments that approximate the full track; the progress arc uses a
     * proportional share of them.
     */
    private static final int SEGMENTS = 48;

    public OrbitArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrbitArcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        float strokeWidth = dpToPx(1f);
        float progressWidth = dpToPx(1.8f);
        dotRadius = dpToPx(2f);
        haloRadius = dpToPx(8f);
        sunRadius = dpToPx(3.5f);
        labelTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 9f, getResources().getDisplayMetrics());

        ThemeManager tm = ThemeManager.getInstance(context);
        accentColor = tm.getBackgroundColor();
        textColor = tm.getDimTextColor();

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        horizonPaint.setStyle(Paint.Style.STROKE);
        horizonPaint.setStrokeWidth(dpToPx(0.5f));

        dotPaint.setStyle(Paint.Style.FILL);
        haloPaint.setStyle(Paint.Style.FILL);
        sunPaint.setStyle(Paint.Style.FILL);

        labelPaint.setTextSize(labelTextSize);
        labelPaint.setLetterSpacing(0.06f);

        applyColors();
    }

    /**
     * 9sp scaled by the display metrics; onDraw also uses it to size the strip reserved for labels
     * under the horizon.
     */
    public final float labelTextSize;

    public void setLabelTypeface(Typeface tf) {
        labelPaint.setTypeface(tf);
        invalidate();
    }

    /** Returns [x, y] for parametric position t ∈ [0, 1] on the arc. */
    public static float[] pointOnArc(float t, float cx, float baseY, float rx, float ry) {
        // Sweeping the angle from π down to 0 moves left to right: t = 0 gives (cx - rx, baseY), t
        // = 0.5 gives the apex (cx, baseY - ry) and t = 1 gives (cx + rx, baseY). The sine is
        // subtracted because screen y grows downward, which puts the arc above the baseline.
        double angle = Math.PI * (1.0 - t);
        float px = cx + (float) (rx * Math.cos(angle));
        float py = baseY - (float) (ry * Math.sin(angle));
        return new float[] { px, py };
    }

    /**
     * Accent tints at 18%, 13% and 22% go to the track, horizon and halo, and solid accent goes to
     * progress and the marker. The end dots and labels use the text color.
     */
    public final void applyColors() {
        arcPaint.setColor(AppStateReader.applyAlpha(accentColor, 0.18f));
        progressPaint.setColor(accentColor);
        horizonPaint.setColor(AppStateReader.applyAlpha(accentColor, 0.13f));
        dotPaint.setColor(textColor);
        haloPaint.setColor(AppStateReader.applyAlpha(accentColor, 0.22f));
        sunPaint.setColor(accentColor);
        labelPaint.setColor(textColor);
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        // The bottom labelTextSize + 6dp is kept for the labels, so the horizon sits that far
        // above the bottom edge.
        float labelReserve = labelTextSize + dpToPx(6f);
        float padH = dpToPx(10f);
        float padTop = dpToPx(6f);
        float baseY = h - labelReserve;

        // Example at 200px width with padH = 10px: rx = 90 and cx = 100, so the track ends land at
        // x = 10 and x = 190, exactly where the endpoint dots are drawn.
        float rx = (w - padH * 2) / 2f;
        float ry = baseY - padTop;
        float cx = (padH + w - padH) / 2f;

        // A view too small for the padding and label strip draws nothing at all.
        if (rx <= 0 || ry <= 0) return;

        // Horizon
        canvas.drawLine(dpToPx(2f), baseY, w - dpToPx(2f), baseY, horizonPaint);

        // Arc background
        arcPath.reset();
        for (int i = 0; i <= SEGMENTS; i++) {
            float t = (float) i / SEGMENTS;
            float[] p = pointOnArc(t, cx, baseY, rx, ry);
            if (i == 0) arcPath.moveTo(p[0], p[1]);
            else arcPath.lineTo(p[0], p[1]);
        }
        canvas.drawPath(arcPath, arcPaint);

        // Endpoint dots
        canvas.drawCircle(padH, baseY, dotRadius, dotPaint);
        canvas.drawCircle(w - padH, baseY, dotRadius, dotPaint);

        if (leftLabel != null) {
            labelPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(leftLabel, dpToPx(2f), h - dpToPx(1f), labelPaint);
        }
        if (rightLabel != null) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(rightLabel, w - dpToPx(2f), h - dpToPx(1f), labelPaint);
        }

        // Progress calculation
        float progress = -1f;
        // Example: start 360, end 1080 and local time 12:00 (720) give progress (720 - 360) / 720
        // = 0.5. A time outside the window leaves progress at -1.
        if (startMinute >= 0 && endMinute >= 0 && endMinute > startMinute) {
            Calendar cal = (timeZoneId != null && !timeZoneId.isEmpty())
                    ? Calendar.getInstance(TimeZone.getTimeZone(timeZoneId))
                    : Calendar.getInstance();
            int nowMin = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
            if (nowMin >= startMinute && nowMin <= endMinute) {
                progress = (float) (nowMin - startMinute) / (endMinute - startMinute);
            }
        }

        // Without a valid progress only the track, dots and labels are shown.
        if (progress < 0f) return;

        // Progress arc (extent of the arc from start to current progress)
        progressPath.reset();
        // The segment count scales with progress and is at least 1. Because rounding can
        // overshoot, t is clamped to progress. Example: progress 0.02 gives round(0.96) = 1
        // segment, whose end t = 1/48 ≈ 0.021 is clamped back to 0.02.
        int progressSegments = Math.max(1, Math.round(progress * SEGMENTS));
        for (int i = 0; i <= progressSegments; i++) {
            float t = (float) i / SEGMENTS;
            if (t > progress) t = progress;
            float[] p = pointOnArc(t, cx, baseY, rx, ry);
            if (i == 0) progressPath.moveTo(p[0], p[1]);
            else progressPath.lineTo(p[0], p[1]);
        }
        canvas.drawPath(progressPath, progressPaint);

        // Sun marker at current progress
        float[] sunPos = pointOnArc(progress, cx, baseY, rx, ry);
        canvas.drawCircle(sunPos[0], sunPos[1], haloRadius, haloPaint);
        canvas.drawCircle(sunPos[0], sunPos[1], sunRadius, sunPaint);
    }
}
