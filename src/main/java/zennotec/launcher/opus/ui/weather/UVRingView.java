/*
 * Draws a circular UV-index gauge: a faint full ring, an accent arc running clockwise from the top
 * whose length follows displayedUv on a 0–11 scale, and three stacked, centered text lines (a
 * title, the rounded uvValue and a risk word). setUv stores the new reading. It then either sets
 * displayedUv at once, when SharedState reports active, or starts a 600 ms decelerating
 * ValueAnimator from the current displayedUv to the new value. Colors are read from ThemeManager
 * at construction. The arc uses displayedUv, while the number and risk word use uvValue, so the
 * text shows the new reading at once even while the ring may still be moving.
 */
package zennotec.launcher.opus.ui.weather;

import app.theme.ThemeManager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import animated.TargetAnimatorUpdateListener;

import app.wallpaper.ui.SharedState;

public class UVRingView extends View {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Top of the scale: any displayedUv at or above 11 fills the whole circle.
     */
    private static final float MAX_UV = 11f;
    /**
     * Smallest arc drawn for any positive reading, so a tiny value still shows a visible stub
     * rather than a single round-capped dot.
     */
    private static final float MIN_ARC_SWEEP_DEGREES = 36f;

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint riskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF ringBounds = new RectF();

    public int accentColor;
    public int valueColor;
    public int labelColor;

    /**
     * Latest reading from setUv; it drives the number and the risk word.
     */
    public float uvValue = 0f;
    /**
     * Value the arc is drawn from; it is set directly in the active case and is otherwise the
     * animation's starting point.
     */
    public float displayedUv = 0f;

    public final float strokeWidth;
    public final float topGap;
    public final float bottomGap;

    /**
     * Only one animator is kept: setUv cancels the previous one before replacing it, and detaching
     * cancels and clears it.
     */
    public ValueAnimator uvAnimator;

    public UVRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UVRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics());

        float titlePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 7f, getResources().getDisplayMetrics());
        float valuePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 24f, getResources().getDisplayMetrics());
        float riskPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 9f, getResources().getDisplayMetrics());

        topGap = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
        bottomGap = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());

        // Colors are read once here; afterwards only the accent can change, through
        // setAccentColor.
        ThemeManager tm = ThemeManager.getInstance(context);
        accentColor = tm.getBackgroundColor();
        valueColor = tm.getBodyTextColor();
        labelColor = tm.getDimTextColor();

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(titlePx);
        titlePaint.setLetterSpacing(0.18f);

        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(valuePx);

        riskPaint.setTextAlign(Paint.Align.CENTER);
        riskPaint.setTextSize(riskPx);
    }

    public void setAccentColor(int color) {
        if (accentColor == color) return;
        accentColor = color;
        invalidate();
    }

    public void setUv(float uv) {
        // Float.compare treats NaN as equal to itself, so repeated NaN readings also return early;
        // an unchanged value restarts nothing.
        if (Float.compare(uv, uvValue) == 0) return;
        uvValue = uv;
        // Cancelled before either branch so an older animation cannot keep running toward a stale
        // target.
        if (uvAnimator != null) uvAnimator.cancel();

        // In the active state the arc jumps straight to the new value and no animator is created.
        if (SharedState.get(getContext()).active) {
            displayedUv = uvValue;
            invalidate();
            return;
        }

        // Starts from displayedUv, whatever the ring currently shows, so a reading that arrives
        // mid-animation continues from there instead of snapping back to the old value.
        uvAnimator = ValueAnimator.ofFloat(displayedUv, uvValue);
        uvAnimator.setDuration(600L);
        uvAnimator.setInterpolator(new DecelerateInterpolator(2.2f));
        uvAnimator.addUpdateListener(new TargetAnimatorUpdateListener(20, this));
        uvAnimator.start();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulled after cancelling so a later setUv does not cancel an animator left over from
        // before the detach.
        if (uvAnimator != null) { uvAnimator.cancel(); uvAnimator = null; }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Skips drawing until layout has given the view a size.
        if (w == 0 || h == 0) return;

        // Half the stroke plus 1 dp keeps the round-capped stroke fully inside the view; with the
        // 3 dp stroke, the ring's centerline sits 2.5 dp in from the shorter edge.
        float inset = strokeWidth / 2f + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        float half = Math.min(w, h) / 2f - inset;
        ringBounds.set(w / 2f - half, h / 2f - half, w / 2f + half, h / 2f + half);

        // Keeps the accent's RGB and replaces its alpha byte with round(35.7) = 36 of 255, so the
        // background ring is a faint version of the arc color.
        ringPaint.setColor(Math.round(35.7f) << 24 | accentColor & 0xFFFFFF);
        // This works out to the same radius as half above, so the faint circle and the arc bounds
        // line up exactly.
        float diameter = Math.min(w, h) - inset * 2;
        float radius = diameter / 2f;
        canvas.drawCircle(w / 2f, h / 2f, radius, ringPaint);

        float clamped = Math.min(displayedUv, MAX_UV);
        // Example: displayedUv 5.5 gives 5.5 / 11 * 360 = 180 degrees; 0.5 gives about 16 degrees,
        // which visibleSweep raises to 36.
        float sweep = (clamped / MAX_UV) * 360f;
        float visibleSweep = Math.max(sweep, MIN_ARC_SWEEP_DEGREES);

        // Tested on the raw sweep, so zero or negative values draw no arc at all despite the
        // 36-degree minimum.
        if (sweep > 0) {
            progressPaint.setColor(accentColor);
            // -90 starts the arc at twelve o'clock, and positive sweeps run clockwise.
            canvas.drawArc(ringBounds, -90f, visibleSweep, false, progressPaint);
        }

        Paint.FontMetrics tfm = titlePaint.getFontMetrics();
        Paint.FontMetrics vfm = valuePaint.getFontMetrics();
        Paint.FontMetrics rfm = riskPaint.getFontMetrics();

        float titleH = tfm.descent - tfm.ascent;
        float valueH = vfm.descent - vfm.ascent;
        float riskH = rfm.descent - rfm.ascent;
        // Height of the whole three-line block; centering the block, rather than each line, keeps
        // the gaps between lines fixed.
        float totalH = titleH + topGap + valueH + bottomGap + riskH;

        float labelCenterY = h / 2f;
        float topY = labelCenterY - totalH / 2f;

        float cx = w / 2f;
        titlePaint.setColor(labelColor);
        // Ascent is negative, so topY - ascent places the baseline such that the tops of the
        // glyphs sit at topY.
        canvas.drawText("UV INDEX", cx, topY - tfm.ascent, titlePaint);

        valuePaint.setColor(valueColor);
        float valueY = topY + titleH + topGap - vfm.ascent;
        // Negative readings show as 0; for example, 6.5 rounds to 7.
        int uvInt = Math.round(uvValue < 0 ? 0 : uvValue);
        canvas.drawText(Integer.toString(uvInt), cx, valueY, valuePaint);

        riskPaint.setColor(labelColor);
        String risk;

        // Thresholds use the unrounded uvValue, so 2.4 shows the number 2 with the word moderate;
        // the exact values 2, 5, 7 and 10 fall into the lower band.
        if(uvValue <= 2)
        {
            risk = "low";
        }
        else if(uvValue <= 5)
        {
            risk = "moderate";
        }
        else if(uvValue <= 7)
        {
            risk = "high";
        }
        else if(uvValue <= 10)
        {
            risk = "very high";
        }
        else
        {
            risk = "extreme";
        }
        // Baseline of the third line: the height of everything stacked above it plus its own
        // ascent offset.
        float riskY = topY + titleH + topGap + valueH + bottomGap - rfm.ascent;
        canvas.drawText(risk, cx, riskY, riskPaint);
    }
}
