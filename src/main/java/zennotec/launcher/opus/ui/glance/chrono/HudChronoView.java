/*
 * Draws a dial centred in the view and sized to its smaller side, then crossfades two faces by
 * transition. Stopwatch parts scale their alpha by 1 - transition and compass parts by transition,
 * and each face is skipped once its weight is 0.01 or less. Callers push data through setElapsedMs
 * and setBearing, which trigger redraws. transition and the colours are public fields that onDraw
 * reads directly. Paints, the arc rectangle and the needle path are built once and reconfigured on
 * every draw.
 */
package zennotec.launcher.opus.ui.glance.chrono;

import app.stopwatch.ui.Stopwatch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * HUD dial that crossfades between a stopwatch face (concentric rings, minute
 * ticks, progress arc, elapsed time) and a compass face (rotating ticks,
 * cardinal labels, heading needle, bearing). The transition field goes from
 * 0 (stopwatch) to 1 (compass).
 */
public class HudChronoView extends View {

    // ── Concentric ring scales (outermost → innermost) ──
    public static final float[] ringScales = { 0.96f, 0.83f, 0.66f, 0.48f, 0.18f };
    /**
     * These are opacity fractions matched by index to ringScales. The loop runs over ringScales
     * and indexes into this array, so both arrays must keep the same length.
     */
    public static final float[] ringAlphas = { 0.08f, 0.08f, 0.08f, 0.08f, 0.08f };

    // ── Paints ──
    public final Paint dialRingPaint;
    public final Paint tickPaint;
    public final Paint trackPaint;
    public final Paint progressPaint;
    public final Paint progressHeadPaint;
    public final Paint timePaint;
    public final Paint labelPaint;
    public final Paint cardinalPaint;
    public final Paint needlePaint;

    // ── Reusable RectF and Path ──
    public final RectF arcBounds = new RectF();
    /**
     * The needle path is reused and reset before it is rebuilt on each draw.
     */
    public final Path needlePath = new Path();

    // ── State ──
    public int primaryColor = 0xFF00B4D8;
    /**
     * accentColor colours the progress arc, its head and the needle. primaryColor colours the
     * rings, ticks, the N label and the small captions.
     */
    public int accentColor = 0xFF00B4D8;
    public int textColor = 0xFFE6F2FF;

    // ── Mode + data ──
    static final int MODE_TIMER = 0;
    static final int MODE_COMPASS = 1;

    public ValueAnimator modeAnimator;
    /**
     * In the shown code, dialMode is read only by setBearing. The drawing follows transition
     * alone.
     */
    public int dialMode = MODE_TIMER;
    /**
     * bearing is in degrees and may be any float. The text readout wraps it to 0..359, while the
     * canvas rotation uses the raw value.
     */
    public float bearing = 0f;
    /**
     * The full elapsed time is shown as text, but the arc uses only the position within the
     * current minute.
     */
    public long elapsedMs = 0;
    /**
     * transition is expected to run from 0 to 1. For example, 0.25 gives compass elements alpha 64
     * and stopwatch elements round(255*0.75)=191. Out-of-range alphas are clamped by withAlpha.
     */
    public float transition = 0f;

    // ── Text sizes and progress stroke width (px) ──
    public final float timeTextSize;
    public final float labelTextSize;
    public final float progressStroke;

    public HudChronoView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public HudChronoView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        float density = ctx.getResources().getDisplayMetrics().density;

        // Text sizes are in sp, so they follow the user's font scale. Stroke widths are in dp,
        // converted through density.
        timeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36f, ctx.getResources().getDisplayMetrics());
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9f, ctx.getResources().getDisplayMetrics());
        float cardinalSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, ctx.getResources().getDisplayMetrics());
        progressStroke = density * 2.5f;

        dialRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dialRingPaint.setStyle(Paint.Style.STROKE);
        dialRingPaint.setStrokeWidth(density * 0.7f);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(density * 1.0f);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(density * 0.7f);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        progressHeadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressHeadPaint.setStyle(Paint.Style.STROKE);
        // The head stroke is 1.4 times the progress stroke, for example 3.5 dp against 2.5 dp, so
        // the arc's tip reads as a thicker cap.
        progressHeadPaint.setStrokeWidth(progressStroke * 1.4f);
        progressHeadPaint.setStrokeCap(Paint.Cap.ROUND);

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTextSize(timeTextSize);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setLetterSpacing(0.18f);

        cardinalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cardinalPaint.setTextAlign(Paint.Align.CENTER);
        cardinalPaint.setTextSize(cardinalSize);
        cardinalPaint.setLetterSpacing(0.05f);

        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Clamps alpha to 0..255 and replaces the top byte while keeping the RGB bits. For example,
     * withAlpha(0xFF00B4D8, 20) gives 0x1400B4D8.
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0) alpha = 0;
        if (alpha > 255) alpha = 255;
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float baseRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Using 92% of half the smaller side leaves a margin. For example, a 400×300 view gives
        // baseRadius 150 and radius 138.
        float radius = baseRadius * 0.92f;

        float timerA = 1f - transition;
        int ringAlpha;

        // ── 1. Concentric dial rings ──
        for (int i = 0; i < ringScales.length; i++) {
            float alpha = ringAlphas[i] * 255f;
            // With these factors mod comes to 1 for any transition. Each ring therefore gets alpha
            // round(0.08*255)=20, and the rings show on both faces.
            float mod = 0.55f + 0.45f * (1f - transition * 0f);
            ringAlpha = Math.round(alpha * mod);
            dialRingPaint.setColor(withAlpha(primaryColor, ringAlpha));
            canvas.drawCircle(cx, cy, radius * ringScales[i], dialRingPaint);
        }

        // ── 2. Tick marks ──
        if (timerA > 0.01f) {
            float outerR = radius * ringScales[0];
            // There are 60 ticks, 6° apart. Subtracting 90° puts tick 0 at the top, because canvas
            // y grows downward. Every fifth tick is major, being longer (0.07 of radius) and
            // brighter (0.55).
            for (int tk = 0; tk < 60; tk++) {
                boolean isMajor = (tk % 5 == 0);
                float lengthRatio = isMajor ? 0.07f : 0.04f;
                float tickAlphaVal = isMajor ? 0.55f : 0.3f;

                tickPaint.setColor(withAlpha(primaryColor,
                        Math.round(255f * tickAlphaVal * timerA)));
                double angle = Math.toRadians(tk * 6f - 90);
                // Ticks hang inward from the outer ring. For example, with radius 138, outerR is
                // 132.48 and a major tick's inner end sits at 122.82.
                float innerR = outerR - radius * lengthRatio;
                canvas.drawLine(
                        cx + (float) (innerR * Math.cos(angle)),
                        cy + (float) (innerR * Math.sin(angle)),
                        cx + (float) (outerR * Math.cos(angle)),
                        cy + (float) (outerR * Math.sin(angle)),
                        tickPaint);
            }
        }

        // ── 3. Progress arc ──
        if (timerA > 0.01f) {
            // Major ticks end at 0.96 - 0.07 = 0.89 of radius, so the arc runs along their inner
            // ends.
            float arcR = radius * 0.89f;
            arcBounds.set(cx - arcR, cy - arcR, cx + arcR, cy + arcR);

            int trackA = Math.round(255f * 0.12f * timerA);
            trackPaint.setColor(withAlpha(primaryColor, trackA));
            // The width is set again on every draw, which replaces the 0.7 dp set in the
            // constructor with the progress stroke width.
            trackPaint.setStrokeWidth(progressStroke);
            canvas.drawArc(arcBounds, 0, 360, false, trackPaint);

            long displayMs = elapsedMs % 60000L;
            // The arc shows seconds within the current minute. For example, 75 000 ms leaves 15
            // 000, giving a 90° sweep clockwise from the top. On a whole minute the sweep is 0 and
            // only the track is drawn.
            float sweepAngle = (displayMs / 60000f) * 360f;
            if (sweepAngle > 0.0001f) {
                int progA = Math.round(255f * 0.90f * timerA);
                progressPaint.setColor(withAlpha(accentColor, progA));
                canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);

                // The head covers the last 8° of the sweep, or the whole sweep when it is shorter,
                // so it never starts before the top. For example, a 5° sweep gives a head from
                // -90° to -85°.
                float headLen = Math.min(8f, sweepAngle);
                int headA = Math.round(255f * 0.95f * timerA);
                progressHeadPaint.setColor(withAlpha(accentColor, headA));
                canvas.drawArc(arcBounds, -90 + sweepAngle - headLen, headLen, false, progressHeadPaint);
            }
        }

        // ── 4. Compass ticks (36 ticks, 10° each, bearing-rotated) ──
        if (transition > 0.01f) {
            canvas.save();
            // Rotating by -bearing turns the compass card so the heading faces the top. For
            // example, bearing 90 moves the N tick and label to the left and E to the top.
            canvas.rotate(-bearing, cx, cy);

            float compassOuterR = radius * ringScales[0];
            for (int i = 0; i < 36; i++) {
                // There are 36 ticks, 10° apart. i % 9 == 0 picks i = 0, 9, 18 and 27 as the major
                // ticks.
                boolean isMajor = (i % 9 == 0); // 0, 90, 180, 270
                float lenRatio = isMajor ? 0.07f : 0.04f;
                float alphaVal = isMajor ? 0.55f : 0.3f;

                tickPaint.setColor(withAlpha(primaryColor,
                        Math.round(255f * alphaVal * transition)));

                double angle = Math.toRadians(i * 10f - 90);
                float innerR = compassOuterR - radius * lenRatio;
                canvas.drawLine(
                        cx + (float) (innerR * Math.cos(angle)),
                        cy + (float) (innerR * Math.sin(angle)),
                        cx + (float) (compassOuterR * Math.cos(angle)),
                        cy + (float) (compassOuterR * Math.sin(angle)),
                        tickPaint);
            }

            // ── 5. Cardinal labels ──
            String[] labels = {"N", "E", "S", "W"};
            // Labels sit inside the major ticks at 0.96 - 0.07 - 0.06 = 0.83 of radius, which
            // matches the second ring's scale.
            float labelR = (ringScales[0] - 0.07f - 0.06f) * radius;
            for (int i = 0; i < 4; i++) {
                double angle = Math.toRadians(i * 90f - 90);
                float lx = cx + (float) (labelR * Math.cos(angle));
                float ly = cy + (float) (labelR * Math.sin(angle));

                int labelColor;
                if (i == 0) {
                    labelColor = withAlpha(primaryColor, Math.round(255f * transition));
                } else {
                    labelColor = withAlpha(textColor, Math.round(255f * transition));
                }
                cardinalPaint.setColor(labelColor);
                // The baseline is lowered by a third of the text size so the letter sits roughly
                // centred on its point. Because the canvas is rotated, the labels tilt with the
                // bearing.
                canvas.drawText(labels[i], lx, ly + cardinalPaint.getTextSize() / 3f, cardinalPaint);
            }

            // The canvas is restored before the needle is drawn, so the needle stays fixed on
            // screen. save and restore must stay paired.
            canvas.restore();

            // ── 6. Heading needle at top (screen-fixed) ──
            int needleA = Math.round(255f * transition);
            needlePaint.setColor(withAlpha(accentColor, needleA));

            float needleH = radius * ringScales[0];
            float needleW = radius * 0.05f;

            needlePath.reset();
            // Builds a small downward-pointing triangle just above the outer ring. For example,
            // radius 138 gives needleW 6.9, a tip 1.38 px above the ring and a base 8.28 px above
            // it and 8.28 px wide.
            needlePath.moveTo(cx, cy - needleH - needleW * 0.2f);
            needlePath.lineTo(cx - needleW * 0.6f, cy - needleH - needleW * 1.2f);
            needlePath.lineTo(cx + needleW * 0.6f, cy - needleH - needleW * 1.2f);
            needlePath.close();

            canvas.drawPath(needlePath, needlePaint);
        }

        // ── 7. Time display ──
        if (timerA > 0.01f) {
            timePaint.setColor(withAlpha(textColor, Math.round(255f * timerA)));
            // The time text and the bearing text share the same spot. During the crossfade they
            // overlap with complementary alphas.
            String timeStr = Stopwatch.formatTime(elapsedMs);
            canvas.drawText(timeStr, cx, cy + timeTextSize / 3f, timePaint);

            labelPaint.setColor(withAlpha(primaryColor, Math.round(255f * 0.55f * timerA)));
            // The caption sits 2.2 label heights below the main text's baseline.
            canvas.drawText("ELAPSED", cx, cy + timeTextSize / 3f + labelTextSize * 2.2f, labelPaint);
        }

        // ── 8. Bearing display ──
        if (transition > 0.01f) {
            int bearingInt = (int) bearing;
            // The cast truncates toward zero, and the double modulo wraps negative values into
            // range. For example, -30.7 becomes -30, then 330.
            bearingInt = ((bearingInt % 360) + 360) % 360;

            timePaint.setColor(withAlpha(textColor, Math.round(255f * transition)));
            String bearingStr = bearingInt + "°";
            canvas.drawText(bearingStr, cx, cy + timeTextSize / 3f, timePaint);

            labelPaint.setColor(withAlpha(primaryColor, Math.round(255f * transition)));
            String[] compassLabels = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
            // Adding 22.5 centres each 45° sector on its compass point. For example, 350 gives
            // 12.5 and index 0 (N), while 30 gives 52.5 and index 1 (NE). Since bearingInt is in
            // 0..359, the index stays within 0..7.
            double compassAngle = (bearingInt + 22.5) % 360;
            int compassIdx = (int) Math.floor(compassAngle / 45.0);
            if (compassIdx < 0) compassIdx += 8;
            canvas.drawText(compassLabels[compassIdx], cx, cy + timeTextSize / 3f + labelTextSize * 2.2f, labelPaint);
        }
    }

    // ── Data setters ──
    public void setBearing(float b) {
        // The value is always stored, but the view redraws only in compass mode. Otherwise the new
        // bearing appears at the next redraw caused elsewhere.
        bearing = b;
        if (dialMode == MODE_COMPASS) {
            invalidate();
        }
    }

    public void setElapsedMs(long ms) {
        // An unchanged value skips invalidate, so repeated updates with the same time cause no
        // redraw.
        if (ms != elapsedMs) {
            elapsedMs = ms;
            invalidate();
        }
    }

}
