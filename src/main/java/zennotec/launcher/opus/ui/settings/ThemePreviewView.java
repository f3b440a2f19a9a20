/*
 * Draws a small, non-interactive mock-up of a themed screen, built from rectangles, rounded boxes,
 * lines and dots, in one of three modes. The specimen mode set by setClassicSpecimen wins over
 * everything else. Otherwise nothing is drawn until setTheme supplies a ThemeEvent, and then the
 * compact flag picks a one-row preview or the full preview. Each setter only stores its value and
 * calls invalidate, so all drawing happens in onDraw. Every shape is sized in dp: its measurements
 * are multiplied by the display density.
 */
package zennotec.launcher.opus.ui.settings;

import app.theme.ThemeEvent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ThemePreviewView extends View {

    /**
     * Read directly in onDraw; while it is null and specimen mode is off, nothing beyond
     * super.onDraw is drawn.
     */
    public ThemeEvent theme;
    public boolean compact = false;
    /**
     * One Paint serves every shape, and its style, color and stroke width carry over between
     * calls, so each shape sets all of them again before it draws.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * No method in this class sets this back to false, so once specimen mode is on, later setTheme
     * and setCompact calls are stored but change nothing on screen.
     */
    public boolean classicSpecimenEnabled = false;
    public int classicSpecimenColor = 0xFF8AB4F8;

    public ThemePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemePreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
        invalidate();
    }

    public void setTheme(ThemeEvent theme) {
        this.theme = theme;
        invalidate();
    }

    /**
     * The given color tints only the small dot in the specimen; the rest of the specimen uses
     * fixed colors.
     */
    public void setClassicSpecimen(int accentColor) {
        classicSpecimenEnabled = true;
        classicSpecimenColor = accentColor;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        float density = getResources().getDisplayMetrics().density;

        // Checked before the null theme test, so the specimen draws even when no theme has been
        // set.
        if (classicSpecimenEnabled) {
            drawClassicSpecimen(canvas, w, h, density);
            return;
        }

        if (theme == null) return;

        if (compact) {
            drawCompactPreview(canvas, w, h, density);
            return;
        }

        float pad = 10 * density;
        // r is the icon corner radius, and it is also the horizontal gap between the boxes in the
        // row further down.
        float r = 5 * density;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(theme.backgroundColor);
        canvas.drawRect(0, 0, w, h, paint);

        float appSize = 28 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withAlpha(theme.accentColor, 0.2f));
        canvas.drawRoundRect(new RectF(pad, pad, pad + appSize, pad + appSize), r, r, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * density);
        paint.setColor(withAlpha(theme.accentColor, 0.6f));
        canvas.drawRoundRect(new RectF(pad, pad, pad + appSize, pad + appSize), r, r, paint);

        // Labels start 7dp right of the icon; at density 2 that is 20 + 56 + 14 = 90px, and labelW
        // is the rest of the width up to the right padding.
        float labelX = pad + appSize + 7 * density;
        float labelW = w - pad - labelX;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withAlpha(theme.accentColor, 0.55f));
        // Three placeholder text lines in the accent color, each shorter and fainter than the one
        // above it: full width at 0.55 alpha, 70% at 0.35, 45% at 0.18.
        canvas.drawRect(labelX, pad + r, w - pad, pad + r + 1.5f * density, paint);

        paint.setColor(withAlpha(theme.accentColor, 0.35f));
        canvas.drawRect(labelX, pad + 13 * density, labelX + labelW * 0.7f, pad + 13 * density + 1.5f * density, paint);

        paint.setColor(withAlpha(theme.accentColor, 0.18f));
        canvas.drawRect(labelX, pad + 21 * density, labelX + labelW * 0.45f, pad + 21 * density + 1.5f * density, paint);

        float y2 = pad + appSize + 9 * density;
        paint.setColor(withAlpha(theme.accentColor, 0.22f));
        // The divider is 1.5 × 0.67 ≈ 1dp thick and sits 9dp below the icon.
        canvas.drawRect(pad, y2, w - pad, y2 + 1.5f * density * 0.67f, paint);

        float boxSize = 14 * density;
        float boxY = y2 + 7 * density;
        // Each box is drawn only if it fits inside the right padding; at density 2 (pad 20, box
        // 28, gap 10) on a 120px-wide view, boxes start at 20, 58 and 96, and only the first two
        // fit (right edges 48 and 86, against a limit of 100).
        for (int i = 0; i < 3; i++) {
            float bx = pad + i * (boxSize + r);
            if (bx + boxSize <= w - pad) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(withAlpha(theme.accentColor, 0.13f));
                canvas.drawRoundRect(new RectF(bx, boxY, bx + boxSize, boxY + boxSize), 3 * density, 3 * density, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(0.75f * density);
                paint.setColor(withAlpha(theme.accentColor, 0.42f));
                canvas.drawRoundRect(new RectF(bx, boxY, bx + boxSize, boxY + boxSize), 3 * density, 3 * density, paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * density);
        paint.setColor(withAlpha(theme.accentColor, 0.48f));
        // Two L-shaped corner marks, each 7dp long: one at the bottom-left corner, one at the
        // top-right.
        float by = h - pad;
        float arm = 7 * density;
        canvas.drawLine(pad, by - arm, pad, by, paint);
        canvas.drawLine(pad, by, pad + arm, by, paint);
        canvas.drawLine(w - pad - arm, pad, w - pad, pad, paint);
        canvas.drawLine(w - pad, pad, w - pad, pad + arm, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(theme.strongColor);
        canvas.drawCircle(w - pad - 4 * density, pad + 4 * density, 3 * density, paint);
    }

    private void drawCompactPreview(Canvas canvas, int w, int h, float density) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(theme.backgroundColor);
        canvas.drawRect(0, 0, w, h, paint);

        float appSize = 12 * density;
        float pad = 8 * density;
        // Centers the 12dp icon vertically; with h = 40dp that puts its top at 14dp.
        float iconY = (h - appSize) / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withAlpha(theme.accentColor, 0.2f));
        canvas.drawRoundRect(new RectF(pad, iconY, pad + appSize, iconY + appSize), 3 * density, 3 * density, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * density);
        paint.setColor(withAlpha(theme.accentColor, 0.6f));
        canvas.drawRoundRect(new RectF(pad, iconY, pad + appSize, iconY + appSize), 3 * density, 3 * density, paint);

        float labelX = pad + appSize + 5 * density;
        float labelW = w - labelX - 4 * density;

        paint.setStyle(Paint.Style.FILL);
        // Unlike the full preview, the compact label lines use the theme's text color rather than
        // its accent.
        paint.setColor(withAlpha(theme.textColor, 0.4f));
        canvas.drawRect(labelX, iconY + appSize * 0.3f, labelX + labelW * 0.72f, iconY + appSize * 0.3f + 1.5f * density, paint);
        paint.setColor(withAlpha(theme.textColor, 0.25f));
        canvas.drawRect(labelX, iconY + appSize * 0.62f, labelX + labelW * 0.5f, iconY + appSize * 0.62f + 1.5f * density, paint);

        paint.setColor(withAlpha(theme.strongColor, 0.8f));
        canvas.drawCircle(pad + appSize - 2 * density, iconY + 2 * density, 2.5f * density, paint);
    }

    private void drawClassicSpecimen(Canvas canvas, int w, int h, float density) {
        float pad = 10 * density;

        paint.setStyle(Paint.Style.FILL);
        // The specimen ignores the theme: its background and bars use fixed colors, and only the
        // dot takes classicSpecimenColor.
        paint.setColor(0xFF15161A);
        canvas.drawRect(0, 0, w, h, paint);

        paint.setColor(withAlpha(0xFFFFFFFF, 0.85f));
        RectF dateBar = new RectF(pad, pad, pad + w * 0.34f, pad + 6 * density);
        canvas.drawRoundRect(dateBar, 3 * density, 3 * density, paint);

        paint.setColor(withAlpha(0xFFFFFFFF, 0.35f));
        RectF dayBar = new RectF(pad, pad + pad, pad + w * 0.52f, pad + pad + 2.5f * density);
        canvas.drawRoundRect(dayBar, 1.5f * density, 1.5f * density, paint);

        paint.setColor(classicSpecimenColor);
        canvas.drawCircle(w - pad - 4 * density, pad + 4 * density, 3.5f * density, paint);

        int[] raceColors = {0xFF4285F4, 0xFF34A853, 0xFFF4B400};
        float dotSize = 15 * density;
        float dotY = pad + 22 * density;
        for (int i = 0; i < 3; i++) {
            float dx = pad + i * (dotSize + 6 * density);
            // Squares advance left to right, so once one would cross the right padding, none of
            // the later ones can fit either.
            if (dx + dotSize > w - pad) break;
            paint.setColor(raceColors[i]);
            canvas.drawRoundRect(new RectF(dx, dotY, dx + dotSize, dotY + dotSize), 4.5f * density, 4.5f * density, paint);
        }

        float footerH = 16 * density;
        float footerY = h - pad - footerH;
        paint.setColor(withAlpha(0xFFFFFFFF, 0.14f));
        canvas.drawRoundRect(new RectF(pad, footerY, w - pad, footerY + footerH), 8 * density, 8 * density, paint);
        float knobX = pad + 5 * density;
        // The knob is a square with side pad, centered vertically in the footer; at density 1, (16
        // − 10) / 2 puts its top 3px below the footer's top.
        float knobY = footerY + (footerH - pad) / 2f;
        paint.setColor(0xFFEA4335);
        canvas.drawRoundRect(new RectF(knobX, knobY, knobX + pad, knobY + pad), 3 * density, 3 * density, paint);
    }

    /**
     * Replaces the color's own alpha rather than scaling it: alpha is taken as 0..1 and rounded
     * onto 0..255, so 0.2f gives 51, and 0xFF112233 becomes 0x33112233.
     */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(alpha * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
