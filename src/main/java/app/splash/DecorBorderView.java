/*
 * Draws a thin decorative frame: four corner brackets inset from the view edges, with a stroke
 * paint for the arms and a fill paint for the end dots. Both paints are built once in the
 * constructor from one caller-given colour. onDraw recomputes every size from display density on
 * each pass, so the figure scales in dp and follows the view's current width and height.
 */
package app.splash;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import zennotec.launcher.opus.ui.splash.SplashActivity;

/** Draws corner brackets with a dot past the end of each arm. */
public final class DecorBorderView extends View {
    public final Paint fillPaint;
    public final Paint strokePaint;

    public DecorBorderView(SplashActivity splashActivity, int color) {
        super(splashActivity);
        // 0.7 dp in pixels, for example 1.4 px at density 2.
        float strokeWidth = 0.7f * getResources().getDisplayMetrics().density;
        // Keeps only the RGB bits of color and ORs in fixed alpha bytes, so the caller's alpha is
        // ignored; the fill alpha is higher than the stroke's, so the dots read stronger than the
        // arms.
        int rgb = color & 16777215;
        Paint paint = new Paint(1);
        this.strokePaint = paint;
        paint.setColor(rgb | 436207616);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        Paint fill = new Paint(1);
        this.fillPaint = fill;
        fill.setColor(rgb | 704643072);
        fill.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float width = getWidth();
        float height = getHeight();
        // All measurements are dp times density: at density 2 the inset is 36 px, dots have a 5 px
        // radius and their centres sit 10 px past each arm end.
        float margin = 18.0f * density;
        float dotRadius = 2.5f * density;
        float longArm = 64.0f * density;
        float longArmEnd = margin + longArm;
        Paint paint = this.strokePaint;
        canvas.drawLine(margin, margin, longArmEnd, margin, paint);
        float dotGap = dotRadius * 2.0f;
        float longDot = longArmEnd + dotGap;
        Paint fill = this.fillPaint;
        canvas.drawCircle(longDot, margin, dotRadius, fill);
        canvas.drawLine(margin, margin, margin, longArmEnd, paint);
        canvas.drawCircle(margin, longDot, dotRadius, fill);
        float right = width - margin;
        // Arm lengths differ by corner: top-left and bottom-right use 64 dp on both arms,
        // top-right 56 dp across and 48 dp down, bottom-left 48 dp across and 56 dp up.
        float shortArm = 56.0f * density;
        float shortArmEnd = right - shortArm;
        canvas.drawLine(right, margin, shortArmEnd, margin, paint);
        canvas.drawCircle(shortArmEnd - dotGap, margin, dotRadius, fill);
        float midArmEnd = (48.0f * density) + margin;
        canvas.drawLine(right, margin, right, midArmEnd, paint);
        float midDot = midArmEnd + dotGap;
        canvas.drawCircle(right, midDot, dotRadius, fill);
        float bottom = height - margin;
        canvas.drawLine(margin, bottom, midArmEnd, bottom, paint);
        canvas.drawCircle(midDot, bottom, dotRadius, fill);
        float shortArmTop = bottom - shortArm;
        canvas.drawLine(margin, bottom, margin, shortArmTop, paint);
        canvas.drawCircle(margin, shortArmTop - dotGap, dotRadius, fill);
        float longArmLeft = right - longArm;
        canvas.drawLine(right, bottom, longArmLeft, bottom, paint);
        canvas.drawCircle(longArmLeft - dotGap, bottom, dotRadius, fill);
        float longArmTop = bottom - longArm;
        canvas.drawLine(right, bottom, right, longArmTop, paint);
        canvas.drawCircle(right, longArmTop - dotGap, dotRadius, fill);
    }
}
