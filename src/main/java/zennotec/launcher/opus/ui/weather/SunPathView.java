/*
 * Lays out the card from the font metrics of its two text rows, so the horizon sits above the
 * caption and value rows and the arc fills the height left above it. onDraw builds the full arc
 * with buildArc and picks the day or night time strings by dayMode. parseTime turns those strings
 * into epoch millis on today's date, and onDraw derives a 0..1 progress from the current clock.
 * buildArc is then reused for the solid leading share of the arc. The mode and color setters
 * invalidate only when the value changes, while the time strings and timeZoneId are plain fields
 * read on the next draw.
 */
package zennotec.launcher.opus.ui.weather;

import app.theme.ThemeManager;

import app.format.AppStateReader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.datastore.preferences.protobuf.T_2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Sun path card: a dashed arc with a sun marker placed by the current time
 * between the start and end times of the day or night period, with a caption
 * and a time value under each end of the arc.
 */
public class SunPathView extends View {

    private static final String TAG = "SunPathView";
    /**
     * Segment count for the full arc; a partial arc gets a proportional share.
     */
    private static final int SEGMENTS = 64;

    public final Paint dashedArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dashedHorizonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint endpointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sunCorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path arcPath = new Path();
    public final Path progressPath = new Path();

    public final float endpointRadius;
    public final float haloRadius;
    public final float sunRadius;
    public final float sunCoreRadius;
    public final float labelGap;
    public final float rowGap;

    /**
     * Selects which pair of time strings, and which caption resources, onDraw uses.
     */
    public boolean dayMode = true;
    /**
     * Times in the "h:mm a" form that parseTime reads, such as "6:42 PM". Null or empty skips the
     * progress arc and shows a dash in the value row.
     */
    public String dayStartTime, dayEndTime;
    public String nightStartTime, nightEndTime;
    public String timeZoneId;
    public int accentColor;
    /**
     * Fill of the small core dot drawn at the center of the sun marker.
     */
    public int backgroundPunchColor;
    public int captionColor;
    public int valueColor;

    public SunPathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunPathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float dash = dpToPx(4f);
        float dashGap = dpToPx(6f);
        float arcStroke = dpToPx(1f);
        float progressStroke = dpToPx(2f);
        float horizonStroke = dpToPx(0.5f);
        endpointRadius = dpToPx(2.5f);
        haloRadius = dpToPx(11f);
        sunRadius = dpToPx(3f);
        sunCoreRadius = dpToPx(1.25f);
        float caption = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7f,
                getResources().getDisplayMetrics());
        valuePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
                getResources().getDisplayMetrics()));
        labelGap = dpToPx(6f);
        rowGap = dpToPx(2f);

        ThemeManager theme = ThemeManager.getInstance(context);
        accentColor = theme.getBackgroundColor();
        backgroundPunchColor = theme.getTextColor();
        captionColor = theme.getDimTextColor();
        valueColor = theme.getBodyTextColor();

        dashedArcPaint.setStyle(Paint.Style.STROKE);
        dashedArcPaint.setStrokeWidth(arcStroke);
        dashedArcPaint.setStrokeCap(Paint.Cap.ROUND);
        dashedArcPaint.setPathEffect(new DashPathEffect(new float[]{dash, dashGap}, 0));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        dashedHorizonPaint.setStyle(Paint.Style.STROKE);
        dashedHorizonPaint.setStrokeWidth(horizonStroke);
        dashedHorizonPaint.setPathEffect(new DashPathEffect(new float[]{dash, dashGap}, 0));

        endpointPaint.setStyle(Paint.Style.FILL);
        haloPaint.setStyle(Paint.Style.FILL);
        sunPaint.setStyle(Paint.Style.FILL);
        sunCorePaint.setStyle(Paint.Style.FILL);

        captionPaint.setTextAlign(Paint.Align.LEFT);
        captionPaint.setTextSize(caption);
        captionPaint.setLetterSpacing(0.18f);

        valuePaint.setTextAlign(Paint.Align.LEFT);
    }

    public void setDayMode(boolean day) {
        if (dayMode == day) return;
        dayMode = day;
        invalidate();
    }

    public void setAccentColor(int color) {
        if (accentColor == color) return;
        accentColor = color;
        invalidate();
    }

    public void setBackgroundPunchColor(int color) {
        if (backgroundPunchColor == color) return;
        backgroundPunchColor = color;
        invalidate();
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * The curve is a sine arch rather than an ellipse: x moves linearly along the chord and y
     * rises by arcHeight * sin(t·π), peaking at the middle. Progress is clamped to 0..1 and only
     * that leading share is traced, with segments proportional to it but at least 2. For example,
     * progress 0.25 gives 16 segments covering t = 0 to 0.25. rewind clears the path so one
     * instance can be reused.
     */
    public static void buildArc(Path arcPath, float left, float right, float horizonY,
                                float arcHeight, float progress) {
        arcPath.rewind();
        int segs = Math.max(2, Math.round(SEGMENTS * Math.min(1f, Math.max(0f, progress))));
        float chord = right - left;
        progress = Math.min(1f, Math.max(0f, progress));
        for (int i = 0; i <= segs; i++) {
            float t = (float) i / segs * progress;
            float x = left + t * chord;
            float y = horizonY - arcHeight * (float) Math.sin(t * Math.PI);
            if (i == 0) arcPath.moveTo(x, y);
            else arcPath.lineTo(x, y);
        }
    }

    /**
     * Discards the color's own alpha and sets a new one from a 0..1 fraction. For example, 0.10
     * gives round(25.5) = 26 and 0.55 gives round(140.25) = 140.
     */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(255f * alpha);
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /**
     * Returns 0, the failure value that onDraw checks for, when the text is blank, begins with "no
     * " in any letter case, or does not parse. Only the hour and minute of the parsed time are
     * kept. They are placed on today's date in tz with zero seconds, so "6:42 PM" becomes
     * 18:42:00.000 today.
     */
    public static long parseTime(String timeStr, TimeZone tz) {
        String trimmed = timeStr.trim();
        if (trimmed.isEmpty() || trimmed.toLowerCase(Locale.US).startsWith("no ")) return 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.US);
            sdf.setTimeZone(tz);
            Date d = sdf.parse(trimmed);
            if (d == null) return 0;
            Calendar today = Calendar.getInstance(tz);
            Calendar dateCal = Calendar.getInstance(tz);
            dateCal.setTime(d);
            Calendar result = Calendar.getInstance(tz);
            result.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH),
                    dateCal.get(Calendar.HOUR_OF_DAY),
                    dateCal.get(Calendar.MINUTE), 0);
            result.set(Calendar.MILLISECOND, 0);
            return result.getTimeInMillis();
        } catch (Exception e) {
            // The exception is logged and turned into 0, so a bad string only hides the progress
            // arc and marker.
            Log.w(TAG, "Failed to parse time '" + timeStr + "': " + e.getMessage());
            return 0;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;

        int padTop = getPaddingTop();
        int padBottom = getPaddingBottom();
        int padLeft = getPaddingLeft();
        int padRight = getPaddingRight();

        float pad = dpToPx(4f);
        float left = padLeft + pad;
        float right = w - padRight - pad;

        // Compute label block height so arc sits above with clear gap
        Paint.FontMetrics valueFm = valuePaint.getFontMetrics();
        Paint.FontMetrics capFm = captionPaint.getFontMetrics();
        float valueH = valueFm.descent - valueFm.ascent;
        float capH = capFm.descent - capFm.ascent;
        // Caption row plus rowGap plus value row, each measured from ascent to descent.
        float labelBlockH = capH + rowGap + valueH;

        // Everything below the horizon is kept for the endpoint dot radius, the label gap, both
        // text rows and a further 4dp.
        float baselineY = h - padBottom - labelBlockH - labelGap - endpointRadius - dpToPx(4f);
        float desiredArcHeight = baselineY - (padTop + dpToPx(4f));
        // The arc keeps at least 20dp of height even when less room is left above the horizon.
        float arcHeight = desiredArcHeight < dpToPx(20f) ? dpToPx(20f) : desiredArcHeight;

        // --- Arc shape (shared) ---
        buildArc(arcPath, left, right, baselineY, arcHeight, 1f);

        int horizonAlpha = withAlpha(accentColor, 0.10f);
        dashedHorizonPaint.setColor(horizonAlpha);
        canvas.drawLine(left, baselineY, right, baselineY, dashedHorizonPaint);

        int dashedAlpha = withAlpha(accentColor, 0.20f);
        dashedArcPaint.setColor(dashedAlpha);
        canvas.drawPath(arcPath, dashedArcPaint);

        // --- Solid arc + sun position based on day/night mode ---
        String startTime = dayMode ? dayStartTime : nightStartTime;
        String endTime = dayMode ? dayEndTime : nightEndTime;

        float progress = 0f;
        if (startTime != null && endTime != null && !startTime.isEmpty() && !endTime.isEmpty()) {
            TimeZone tz = (timeZoneId != null && !timeZoneId.isEmpty())
                    ? TimeZone.getTimeZone(timeZoneId)
                    : TimeZone.getDefault();
            long startMs = parseTime(startTime, tz);
            long endMs = parseTime(endTime, tz);
            if (startMs > 0 && endMs > 0) {
                // A period that crosses midnight, such as night from 6:30 PM to 6:15 AM, has its
                // end moved to the next day.
                if (endMs <= startMs) endMs += 24L * 60 * 60 * 1000;
                long now = System.currentTimeMillis();
                // Before today's end time, the period began on the previous day.
                if (now < endMs - 24L * 60 * 60 * 1000) {
                    startMs -= 24L * 60 * 60 * 1000;
                    endMs -= 24L * 60 * 60 * 1000;
                }
                if (now <= startMs) progress = 0f;
                else if (now >= endMs) progress = 1f;
                else progress = (float) (now - startMs) / (endMs - startMs);
            }
        }

        // At progress 0 no solid arc is drawn; at 1 it covers the whole dashed arc.
        if (progress > 0f) {
            buildArc(progressPath, left, right, baselineY, arcHeight, progress);
            progressPaint.setColor(accentColor);
            canvas.drawPath(progressPath, progressPaint);
        }

        // The endpoint dots are drawn after the solid arc so they stay on top of its ends.
        int endpointAlpha = withAlpha(accentColor, 0.55f);
        endpointPaint.setColor(endpointAlpha);
        canvas.drawCircle(left, baselineY, endpointRadius, endpointPaint);
        canvas.drawCircle(right, baselineY, endpointRadius, endpointPaint);

        // The marker appears only strictly inside the period. It is hidden before the start, after
        // the end, and whenever the times are missing or do not parse.
        if (progress > 0f && progress < 1f) {
            // Sun marker at the current progress along the arc
            float[] sunPos = {T_2.g(right, left, progress, left),
                    baselineY - arcHeight * (float) Math.sin(progress * Math.PI)};
            // Circles are drawn largest first: the halo, then the sun disc, then the core in
            // backgroundPunchColor, so each smaller circle stays visible on top.
            int haloAlpha = withAlpha(accentColor, 0.18f);
            haloPaint.setColor(haloAlpha);
            canvas.drawCircle(sunPos[0], sunPos[1], haloRadius, haloPaint);
            sunPaint.setColor(accentColor);
            canvas.drawCircle(sunPos[0], sunPos[1], sunRadius, sunPaint);
            sunCorePaint.setColor(backgroundPunchColor);
            canvas.drawCircle(sunPos[0], sunPos[1], sunCoreRadius, sunCorePaint);
        }

        // --- Day/Night caption + value on left and right ---
        String dayCaption = dayMode
                ? getContext().getString(2131952960)
                : getContext().getString(2131952958);
        String nightCaption = dayMode
                ? getContext().getString(2131952961)
                : getContext().getString(2131952959);
        String startValRaw = dayMode ? dayStartTime : nightStartTime;
        // A missing time shows a dash, and the raw text or the dash is passed through
        // AppStateReader.formatTime.
        if (startValRaw == null || startValRaw.isEmpty()) startValRaw = "—";
        String startVal = AppStateReader.formatTime(getContext(), startValRaw);
        String endValRaw = dayMode ? dayEndTime : nightEndTime;
        if (endValRaw == null || endValRaw.isEmpty()) endValRaw = "—";
        String endVal = AppStateReader.formatTime(getContext(), endValRaw);

        captionPaint.setColor(captionColor);
        valuePaint.setColor(valueColor);

        float captionAscent = capFm.ascent;
        // Ascent is negative, so subtracting it puts the top of the caption text labelGap below
        // the bottom of the endpoint dots.
        float captionBaseline = baselineY + endpointRadius + labelGap - captionAscent;

        captionPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(dayCaption, left, captionBaseline, captionPaint);
        captionPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(nightCaption, right, captionBaseline, captionPaint);

        // The value row starts rowGap below the caption's descent, again shifted down by the value
        // font's ascent.
        float valueBaseline = captionBaseline + capFm.descent + rowGap - valueFm.ascent;

        valuePaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(startVal, left, valueBaseline, valuePaint);
        valuePaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(endVal, right, valueBaseline, valuePaint);
    }
}
