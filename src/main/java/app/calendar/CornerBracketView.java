/*
 * Draws an L-shaped bracket in each of the view's four corners with a stroked, anti-aliased paint,
 * leaving the rest of the view transparent. The constructor fixes the color, the opacity, the
 * stroke width in dp and the arm length in dp. setPaintColor changes the color later and keeps the
 * opacity. onDraw converts the dp sizes to pixels from the display density on every pass.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class CornerBracketView extends View {
    public final int cornerLength;
    public final Paint paint;

    public CornerBracketView(Context context, int i, int i2, float f, float f2) {
        super(context);
        this.cornerLength = i2;
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setColor(i);
        // setColor above also sets alpha from the color, so the 0–1 opacity is applied after it;
        // 0.5 gives round(127.5) = 128.
        paint.setAlpha(Math.round(f * 255.0f));
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * f2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        setBackground(null);
    }

    public final void setPaintColor(int i) {
        Paint paint = this.paint;
        // setColor overwrites alpha, so the current alpha is saved and put back after it.
        int alpha = paint.getAlpha();
        paint.setColor(i);
        paint.setAlpha(alpha);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Each line is inset by half the stroke so the stroke is not cut off at the view edge.
        // With density 2, cornerLength 12 and a 2dp stroke, the half stroke is 2 and the arm is
        // 24, so the top-left horizontal line runs from (2,2) to (26,2).
        float f = getResources().getDisplayMetrics().density * this.cornerLength;
        float width = getWidth();
        float height = getHeight();
        Paint paint = this.paint;
        float strokeWidth = paint.getStrokeWidth() / 2.0f;
        float f2 = strokeWidth + f;
        canvas.drawLine(strokeWidth, strokeWidth, f2, strokeWidth, paint);
        canvas.drawLine(strokeWidth, strokeWidth, strokeWidth, f2, paint);
        float f3 = width - strokeWidth;
        float f4 = f3 - f;
        canvas.drawLine(f3, strokeWidth, f4, strokeWidth, paint);
        canvas.drawLine(f3, strokeWidth, f3, f2, paint);
        float f5 = height - strokeWidth;
        canvas.drawLine(strokeWidth, f5, f2, f5, paint);
        float f6 = f5 - f;
        canvas.drawLine(strokeWidth, f5, strokeWidth, f6, paint);
        canvas.drawLine(f3, f5, f4, f5, paint);
        canvas.drawLine(f3, f5, f3, f6, paint);
    }
}
