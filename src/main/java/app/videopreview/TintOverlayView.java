/*
 * Draws a full-size colour layer over the video according to an OverlayMode. setStyle stores the
 * mode and two colours, picks an alpha for the mode and invalidates. onDraw then paints either a
 * flat rectangle in startColor or a top-to-bottom gradient from endColor to startColor. It draws
 * nothing in ORIGINAL mode or while the view has no size.
 */
package app.videopreview;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import host.HostActivity;

public final class TintOverlayView extends View {

    public TintOverlayView(HostActivity context) { super(context); }

    public OverlayMode mode = OverlayMode.MULTIPLY;
    public int startColor   = 0xFF00B4D8;
    public int endColor     = 0xFF0A1014;
    public int alpha        = 255;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setStyle(OverlayMode mode, int startColor, int endColor) {
        // A null mode falls back to MULTIPLY, so onDraw always has a mode to switch on.
        this.mode       = mode != null ? mode : OverlayMode.MULTIPLY;
        this.startColor = startColor;
        this.endColor   = endColor;
        switch (this.mode) {
            // MULTIPLY draws with a fixed alpha of 100 in onDraw, so only GRADIENT reads the alpha
            // chosen here.
            case MULTIPLY -> this.alpha = 255;
            case GRADIENT -> this.alpha = 160;
            case ORIGINAL -> this.alpha = 0;
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == OverlayMode.ORIGINAL) return;
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;

        // The paint is shared across draws; reset clears the previous shader and alpha, which also
        // turns antialiasing off, so it is set again.
        paint.reset();
        paint.setAntiAlias(true);

        switch (mode) {
            case MULTIPLY -> {
                paint.setColor(startColor);
                // setColor replaces the paint's alpha with the colour's own, so the fixed alpha
                // must be applied after it.
                paint.setAlpha(100);
                canvas.drawRect(0, 0, w, h, paint);
            }
            case GRADIENT -> {
                // The gradient is rebuilt on every draw so it spans the current height, with
                // endColor at the top and startColor at the bottom.
                LinearGradient gradient = new LinearGradient(
                        0, 0, 0, h,
                        endColor, startColor,
                        Shader.TileMode.CLAMP);
                paint.setShader(gradient);
                paint.setAlpha(alpha);
                canvas.drawRect(0, 0, w, h, paint);
                paint.setShader(null);
            }
        }
    }
}
