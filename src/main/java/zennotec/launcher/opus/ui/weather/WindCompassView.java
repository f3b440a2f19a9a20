/*
 * Draws a wind compass: a faint outer circle with four short ticks and N/E/S/W letters just
 * outside it, a fainter inner circle, and a needle segment with a dot at its tip. The needle
 * points along windAngle, in degrees clockwise from the top. valueText is drawn centered just
 * above the middle and subtitleText just below it. Paint colors are derived from the three color
 * fields only inside applyColors, which the constructor calls. onDraw never sets colors, so
 * changing those public fields has no visible effect until applyColors runs again.
 */
package zennotec.launcher.opus.ui.weather;

import app.theme.ThemeManager;

import app.format.AppStateReader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WindCompassView extends View {

    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint directionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint hubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Order must match the loop in onDraw, where index i sits at i * 90 degrees clockwise from the
     * top.
     */
    public static final String[] DIRECTIONS = {"N", "E", "S", "W"};

    public int accentColor;
    public int valueColor;
    public int textColor;

    /**
     * Degrees, with 0 at the top and values increasing clockwise, matching the N/E/S/W placement.
     */
    public int windAngle = 0;

    public String valueText = "--";
    public String subtitleText = "";

    public final float subtitleSize;
    public final float directionSize;

    public WindCompassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindCompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float valueSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17f, getResources().getDisplayMetrics());
        subtitleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8f, getResources().getDisplayMetrics());
        directionSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8.5f, getResources().getDisplayMetrics());

        ThemeManager tm = ThemeManager.getInstance(context);
        accentColor = tm.getBackgroundColor();
        valueColor = tm.getBodyTextColor();
        textColor = tm.getDimTextColor();

        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(dpToPx(1f));

        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setStrokeWidth(dpToPx(1f));

        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(dpToPx(1.4f));
        tickPaint.setStrokeCap(Paint.Cap.ROUND);

        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setStrokeWidth(dpToPx(2.4f));
        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        hubPaint.setStyle(Paint.Style.FILL);

        directionPaint.setTextAlign(Paint.Align.CENTER);
        directionPaint.setTextSize(directionSize);

        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(valueSize);

        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setTextSize(subtitleSize);
        subtitlePaint.setLetterSpacing(0.1f);

        applyColors();
    }

    /**
     * Outline, inner ring and ticks get the accent at 14%, 7% and 30% opacity through
     * AppStateReader.withAlpha; the needle and its tip dot use the full accent.
     */
    public final void applyColors() {
        outlinePaint.setColor(AppStateReader.withAlpha(accentColor, 0.14f));
        innerRingPaint.setColor(AppStateReader.withAlpha(accentColor, 0.07f));
        tickPaint.setColor(AppStateReader.withAlpha(accentColor, 0.30f));
        needlePaint.setColor(accentColor);
        hubPaint.setColor(accentColor);
        directionPaint.setColor(textColor);
        valuePaint.setColor(valueColor);
        subtitlePaint.setColor(textColor);
    }

    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        float cx = w / 2f;
        float cy = h / 2f;
        // The 9 dp margin leaves room for the direction letters drawn 6 dp outside R; in views
        // small enough to make R non-positive, nothing is drawn.
        float R = Math.min(w, h) / 2f - dpToPx(9f);
        if (R <= 0) return;
        // The needle is drawn on this inner radius, well inside the ticks.
        float r = R * 0.76f;

        canvas.drawCircle(cx, cy, R, outlinePaint);

        canvas.drawCircle(cx, cy, r, innerRingPaint);

        for (int i = 0; i < 4; i++) {
            // Subtracting 90 moves Android's 3 o'clock zero to 12 o'clock: i = 0 gives -90 (top,
            // N), i = 1 gives 0 (right, E), i = 2 gives 90 (bottom, S).
            double angle = Math.toRadians(i * 90 - 90);

            float x0 = cx + (float) Math.cos(angle) * R;
            float y0 = cy + (float) Math.sin(angle) * R;

            // Each tick runs 5 dp inward from the outer circle.
            float x1 = cx + (float) Math.cos(angle) * (R - dpToPx(5f));
            float y1 = cy + (float) Math.sin(angle) * (R - dpToPx(5f));

            canvas.drawLine(x0, y0, x1, y1, tickPaint);

            float dx = cx + (float) Math.cos(angle) * (R + dpToPx(6f));
            // Moving the baseline down by 35% of the text size roughly centers each letter
            // vertically on its anchor point.
            float dy = cy + (float) Math.sin(angle) * (R + dpToPx(6f)) + directionSize * 0.35f;

            canvas.drawText(DIRECTIONS[i], dx, dy, directionPaint);
        }

        // Same conversion as for the ticks: windAngle 90 gives 0 radians, so the needle points
        // right, toward E.
        double needleAngle = Math.toRadians(windAngle - 90);

        // The needle covers only the outer part of the radius, from 55% to 100% of r, leaving the
        // center free for the text.
        float tailX = cx + (float) Math.cos(needleAngle) * (r * 0.55f);
        float tailY = cy + (float) Math.sin(needleAngle) * (r * 0.55f);

        float tipX = cx + (float) Math.cos(needleAngle) * r;
        float tipY = cy + (float) Math.sin(needleAngle) * r;

        canvas.drawLine(tailX, tailY, tipX, tipY, needlePaint);

        canvas.drawCircle(tipX, tipY, dpToPx(3.4f), hubPaint);

        // The value baseline sits 3 dp above center and the subtitle baseline one text size plus 7
        // dp below it, so the two lines straddle the middle.
        canvas.drawText(valueText, cx, cy - dpToPx(3f), valuePaint);

        canvas.drawText(subtitleText, cx, cy + subtitleSize + dpToPx(7f), subtitlePaint);
    }
}
