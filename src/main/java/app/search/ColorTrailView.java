/*
 * Draws two L-shaped corner marks. At the top left, a horizontal and a vertical line of equal
 * length start from one corner and each ends in a dot; at the bottom left, a shorter pair has a
 * vertical arm that rises and ends in larger dots. The constructor sets up a plain and an accent
 * pair of stroke and fill paints. onDraw rebuilds the two stroke gradients only when the size or
 * colors differ from the last applied ones, and resetPaints restores the accent paints and forces
 * that rebuild.
 */
package app.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public final class ColorTrailView extends View {
    /**
     * Cached size from the last shader build; -1 can never equal a real width or height, so the
     * first onDraw always builds the shaders.
     */
    public float lastWidth = -1f;
    public float lastHeight = -1f;
    /**
     * Colors the current shaders were built from; onDraw compares them with colorStart and
     * colorEnd to decide whether to rebuild.
     */
    public int appliedColorStart = IDLE_STATE;
    public int appliedColorEnd = IDLE_STATE;
    public static final int IDLE_STATE = 0;
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint accentStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint accentFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int colorStart;
    public int colorEnd;

    public ColorTrailView(Context context, int colorStart, int colorEnd) {
        super(context);
        this.colorStart = colorStart;
        this.colorEnd = colorEnd;
        setBackground(null);

        float density = getResources().getDisplayMetrics().density;
        // Stroke is 0.8 dp; at density 2 that is 1.6 px.
        float strokeWidth = density * 0.8f;

        strokePaint.setColor(colorStart);
        // Alpha is set after setColor because setColor replaces the alpha with the color's own;
        // swapping the two lines would lose the 140.
        strokePaint.setAlpha(140);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(colorEnd);
        fillPaint.setAlpha(255);
        fillPaint.setStyle(Paint.Style.FILL);

        accentStrokePaint.setColor(colorStart);
        accentStrokePaint.setAlpha(160);
        accentStrokePaint.setStrokeWidth(strokeWidth);
        accentStrokePaint.setStyle(Paint.Style.STROKE);
        accentStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        accentFillPaint.setColor(colorEnd);
        accentFillPaint.setAlpha(255);
        accentFillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Restores the accent paints' colors and alphas from the current colorStart and colorEnd, then
     * clears the cached size so the next draw rebuilds the shaders, and redraws.
     */
    public final void resetPaints() {
        accentStrokePaint.setColor(colorStart);
        accentStrokePaint.setAlpha(160);
        accentFillPaint.setColor(colorEnd);
        accentFillPaint.setAlpha(255);
        lastWidth = -1f;
        lastHeight = -1f;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float density = getResources().getDisplayMetrics().density;
        float width = getWidth();
        float height = getHeight();

        // 1. Dimensiones base
        float lineLength = 36f * density;
        float gap = 12f * density;
        float padding = 6f * density;
        float dotRadius = 3f * density;

        // Gradients are allocated only when the size or colors change, not on every frame.
        if (width != lastWidth || height != lastHeight || colorStart != appliedColorStart || colorEnd != appliedColorEnd) {
            lastWidth = width;
            lastHeight = height;
            appliedColorStart = colorStart;
            appliedColorEnd = colorEnd;

            // Si ambos lados tienen el mismo color (sin contar el alfa), la gradiente es innecesaria.
            if ((appliedColorStart & 0xFFFFFF) == (appliedColorEnd & 0xFFFFFF)) {
                strokePaint.setShader(null);
                accentStrokePaint.setShader(null);
            } else {
                // 2. SUPERIOR IZQUIERDA
                float wifiStartX = padding + (lineLength / 2f);
                float wifiStartY = padding + (lineLength / 2f);
                float wifiEndX = 0.5f * lineLength + (3 * (lineLength + gap) + padding + lineLength);
                float wifiEndY = 0.5f * lineLength + (3 * (lineLength + gap) + padding + lineLength);
                LinearGradient wifiGradient = new LinearGradient(
                        wifiStartX, wifiStartY,
                        wifiEndX, wifiEndY,
                        new int[]{colorStart, colorStart, colorEnd},
                        new float[]{0, 0.5f, 1},
                        Shader.TileMode.CLAMP
                );
                strokePaint.setShader(wifiGradient);

                // 3. INFERIOR IZQUIERDA
                float accStartX = padding + (lineLength / 2f);
                float accStartY = height - padding - (lineLength / 2f); // Anclada abajo
                float accDirX = 1;
                float accDirY = -1;
                // At density 1 the end point is 66 px right of and 48 px above the start, so this
                // gradient also depends on height.
                float accEndX = accStartX + accDirX * (lineLength * 1.5f + gap);
                float accEndY = accStartY + accDirY * (lineLength + gap);
                LinearGradient accGradient = new LinearGradient(
                        accStartX, accStartY,
                        accEndX, accEndY,
                        new int[]{colorStart, colorStart, colorEnd},
                        new float[]{0, 0.5f, 1},
                        Shader.TileMode.CLAMP
                );
                accentStrokePaint.setShader(accGradient);
            }
        }

        // 4. DIBUJADO DE LAS LÍNEAS SUPERIORES IZQUIERDAS
        float baseX = padding + (lineLength / 2f);
        float baseY = padding + (lineLength / 2f);

        // Both top arms end at the same offset as the gradient end, 204 px at density 1, and
        // currentY mirrors it so the two arms are equally long.
        float currentX = 0.5f * lineLength + (3 * (lineLength + gap) + padding + lineLength);
        float currentY = currentX;
        canvas.drawLine(baseX, baseY, currentX, baseY, strokePaint);
        // The dot's center sits two radii past the line end, leaving a gap of one radius; at
        // density 1 the 3 px dot is centered at 210.
        canvas.drawCircle(currentX + 2 * dotRadius, baseY, dotRadius, fillPaint);

        canvas.drawLine(baseX, baseY, baseX, currentY, strokePaint);
        canvas.drawCircle(baseX, currentY + 2 * dotRadius, dotRadius, fillPaint);


        // 6. DIBUJADO DE LAS LÍNEAS INFERIORES IZQUIERDAS
        float accBaseX = padding + (lineLength / 2f);
        float accBaseY = getHeight() - padding - (lineLength / 2f);

        float commonWidth = 1.5f * lineLength;

        // Dirección fija: 1 → X, -1 → Y
        float dirX = 1;
        float dirY = -1;

        float endX = accBaseX + dirX * (commonWidth + gap);
        float endY = accBaseY + dirY * (lineLength + gap);

        // Dibuja línea principal
        canvas.drawLine(accBaseX, accBaseY, endX, accBaseY, accentStrokePaint); // Primera línea (horizontal)
        // Accent dots are 1.4 times larger, 4.2 px at density 1, centered 6 px past the end at 90
        // px.
        canvas.drawCircle(endX + 2 * dotRadius, accBaseY, dotRadius * 1.4f, accentFillPaint);

        // Segunda línea pegada (vertical hacia arriba)
        canvas.drawLine(accBaseX, accBaseY, accBaseX, endY, accentStrokePaint); // Subiendo desde el primero
        // The offset is subtracted because this arm goes upward, so the dot stays beyond the
        // line's end.
        canvas.drawCircle(accBaseX, endY - 2 * dotRadius, dotRadius * 1.4f, accentFillPaint);



    }
}
