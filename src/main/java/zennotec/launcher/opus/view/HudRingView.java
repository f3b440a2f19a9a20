/*
 * Draws a themed HUD target: five concentric rings that grow more opaque toward the center, four
 * tick marks on the outermost ring, two 60° arcs on the second ring, a filled center dot and two
 * text labels. initialize runs from both constructors and converts every dp and sp size to pixels
 * once, so onDraw only reads those fields. Each frame re-reads the theme's background color and
 * applies a fixed alpha to it for each element. Two endless linear animators, one per direction,
 * are set up with update listeners tagged 0 and 1, and arcStartAngle and arcOffset are the angles
 * onDraw uses for the two arcs.
 */
package zennotec.launcher.opus.view;

import app.theme.ThemeManager;

import androidx.core.content.res.ResourcesCompat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.anim2.HudRingUpdater;

public class HudRingView extends View {

    /**
     * Radii in dp, outermost first: index 0 carries the ticks and index 1 carries both arcs.
     * onDraw indexes ringAlphas with the same i, so both arrays must stay the same length.
     */
    public static final float[] baseRingRadii = {58f, 50f, 40f, 28f, 14f};
    /**
     * Opacity per ring, paired by index with baseRingRadii; onDraw scales by 255 and rounds, e.g.
     * 0.15 → 38 and 0.70 → 179.
     */
    public static final float[] ringAlphas = {0.15f, 0.22f, 0.30f, 0.45f, 0.70f};

    /**
     * Pixel radii, each baseRingRadii entry times density, filled in by initialize.
     */
    public float[] ringRadii;
    public float centerDotRadius;
    public float thinStrokeWidth;
    public float tickInset;
    public float arcStrokeWidth;

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint readyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Start angle of the forward arc, in Canvas degrees (clockwise from 3 o'clock); the arc always
     * sweeps 60° from here.
     */
    public float arcStartAngle = 0f;
    /**
     * onDraw adds 180 and sweeps −60, so at 0 the second arc runs from 180° back to 120°, on the
     * opposite side from the first.
     */
    public float arcOffset = 0f;
    /**
     * onDraw overwrites this from the theme on every frame.
     */
    public int baseColor = 0xFF00B4D8;
    public ValueAnimator forwardSpinAnimator;
    public ValueAnimator reverseSpinAnimator;
    public final RectF arcBounds = new RectF();

    public HudRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public HudRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    // Replaces the alpha channel of the color with the given value.
    public static int withAlpha(int baseColor, int alpha) {
        // The alpha should be 0–255, e.g. withAlpha(0xFF00B4D8, 38) gives 0x2600B4D8; higher bits
        // of a larger value are shifted out of the int.
        return (alpha << 24) | (baseColor & 0x00FFFFFF);
    }

    public final void initialize(Context context) {
        // All fixed sizes below are dp times density, e.g. at density 2 the outer ring is 116 px
        // and the center dot 14 px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;

        ringRadii = new float[baseRingRadii.length];
        for (int i = 0; i < ringRadii.length; i++) {
            ringRadii[i] = baseRingRadii[i] * density;
        }
        centerDotRadius = 7f * density;
        thinStrokeWidth = 0.5f * density;
        tickInset = 6f * density;
        arcStrokeWidth = 1.5f * density;

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(thinStrokeWidth);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcStrokeWidth);

        dotPaint.setStyle(Paint.Style.FILL);

        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(1f * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);

        // Label sizes use sp, so they follow the user's font scale as well as density, unlike the
        // ring geometry.
        float markLabelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 7f, metrics);
        float readyLabelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8f, metrics);

        markPaint.setTextSize(markLabelSize);
        markPaint.setTextAlign(Paint.Align.CENTER);

        readyPaint.setTextSize(readyLabelSize);
        readyPaint.setTextAlign(Paint.Align.CENTER);

        // Label fonts come from font resources; on failure the default typeface is kept.
        try {
            Typeface mono = ResourcesCompat.getFont(context, 2131296278);
            if (mono != null) markPaint.setTypeface(mono);
        } catch (Exception ignored) {}

        try {
            Typeface bold = ResourcesCompat.getFont(context, 2131296287);
            if (bold != null) readyPaint.setTypeface(bold);
        } catch (Exception ignored) {}

        // One full turn every 12 s. The linear interpolator keeps the speed even, and RESTART
        // jumps from 360 back to 0, which is the same angle on screen.
        forwardSpinAnimator = ValueAnimator.ofFloat(0f, 360f);
        forwardSpinAnimator.setDuration(12000);
        forwardSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        forwardSpinAnimator.setRepeatMode(ValueAnimator.RESTART);
        forwardSpinAnimator.setInterpolator(new LinearInterpolator());
        forwardSpinAnimator.addUpdateListener(new HudRingUpdater(this, 0));

        // Runs backwards from 360 to 0 and is faster than the forward spin, taking 8 s per turn.
        reverseSpinAnimator = ValueAnimator.ofFloat(360f, 0f);
        reverseSpinAnimator.setDuration(8000);
        reverseSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        reverseSpinAnimator.setRepeatMode(ValueAnimator.RESTART);
        reverseSpinAnimator.setInterpolator(new LinearInterpolator());
        reverseSpinAnimator.addUpdateListener(new HudRingUpdater(this, 1));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Reading the color each frame means a theme change shows at the next invalidate.
        baseColor = ThemeManager.getInstance(getContext()).getBackgroundColor();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        for (int i = 0; i < ringRadii.length; i++) {
            // Rounded to 0–255 before withAlpha.
            int alpha = Math.round(ringAlphas[i] * 255f);
            ringPaint.setColor(withAlpha(baseColor, alpha));
            canvas.drawCircle(cx, cy, ringRadii[i], ringPaint);
        }

        float outerRadius = ringRadii[0];
        // Ticks use 0.50 × 255 = 127.5, which rounds to 128.
        int tickAlpha = Math.round(0.50f * 255f);
        tickPaint.setColor(withAlpha(baseColor, tickAlpha));
        // With y pointing down, these angles place ticks at right, bottom, left and top.
        float[] tickDegrees = {0f, 90f, 180f, 270f};
        for (float degrees : tickDegrees) {
            double radians = Math.toRadians(degrees);
            // Each tick runs from tickInset inside the outer ring out to the ring itself, e.g.
            // from 52 dp to 58 dp.
            float startX = cx + (float) (Math.cos(radians) * (outerRadius - tickInset));
            float startY = cy + (float) (Math.sin(radians) * (outerRadius - tickInset));
            float endX = cx + (float) (Math.cos(radians) * outerRadius);
            float endY = cy + (float) (Math.sin(radians) * outerRadius);
            canvas.drawLine(startX, startY, endX, endY, tickPaint);
        }

        float slowRadius = ringRadii[1];
        // The bounding square of ring 1, so both arcs lie exactly on that ring.
        arcBounds.set(cx - slowRadius, cy - slowRadius, cx + slowRadius, cy + slowRadius);

        int arcAlpha = Math.round(0.85f * 255f);
        arcPaint.setColor(withAlpha(baseColor, arcAlpha));
        // useCenter false draws only the curve, not a pie wedge.
        canvas.drawArc(arcBounds, arcStartAngle, 60f, false, arcPaint);

        arcPaint.setColor(withAlpha(baseColor, Math.round(0.60f * 255f)));
        canvas.drawArc(arcBounds, arcOffset + 180f, -60f, false, arcPaint);

        // The dot keeps baseColor's own alpha channel.
        dotPaint.setColor(baseColor);
        canvas.drawCircle(cx, cy, centerDotRadius, dotPaint);

        markPaint.setColor(withAlpha(baseColor, 220));
        // The 3 offset is raw pixels. "MARK L" sits just above the center and "READY" one text
        // size below it, both centered horizontally by Align.CENTER.
        canvas.drawText("MARK L", cx, cy - 3f, markPaint);

        readyPaint.setColor(withAlpha(baseColor, 180));
        canvas.drawText("READY", cx, cy + readyPaint.getTextSize(), readyPaint);
    }
}
