/*
 * Draws a pill-shaped bar: a faint track across the whole view, in the given color at 12% alpha,
 * and a solid segment over it that begins at startFraction of the width. Both fractions are
 * clamped to the range 0 to 1 in the constructor, and onDraw reuses one RectF for both shapes.
 */
package app.weather.widget;

import app.format.AppStateReader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;

public final class DualRoundBarView extends View {
    public final Paint backgroundPaint = new Paint(1);
    public final RectF barRect = new RectF();
    public final float endFraction;
    public final Paint fillPaint = new Paint(1);
    public final float startFraction;

    public DualRoundBarView(OrbitWeatherActivity orbitWeatherActivity, float f, float f2, int color) {
        super(orbitWeatherActivity);
        this.startFraction = Math.max(0.0f, Math.min(1.0f, f));
        this.endFraction = Math.max(0.0f, Math.min(1.0f, f2));
        this.backgroundPaint.setColor(AppStateReader.withAlpha(color, 0.12f));
        this.fillPaint.setColor(color);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn until layout has given the view a real size.
        if (width <= 0 || height <= 0) {
            return;
        }
        // A corner radius of half the height makes both ends of each shape semicircular.
        float f = height / 2.0f;
        float f2 = width;
        this.barRect.set(0.0f, 0.0f, f2, height);
        canvas.drawRoundRect(this.barRect, f, f, this.backgroundPaint);
        // endFraction is added to the start as a length, not used as an end position; for example,
        // width 200, height 10, start 0.25 and end 0.5 give a left edge of 50 and a right edge of
        // min(200, max(100, 10) + 50) = 150.
        float f3 = this.startFraction * f2;
        // The filled segment is at least as wide as the bar is tall, clamped to the bar's width
        float min = Math.min(f2, Math.max(this.endFraction * f2, height) + f3);
        this.barRect.set(f3, 0.0f, min, height);
        canvas.drawRoundRect(this.barRect, f, f, this.fillPaint);
    }
}
