/*
 * Draws one frame of a pulse from a single value: the caller sets centerX, centerY, baseRadius and
 * pulseScale, then invalidates, and onDraw derives the size and opacity of both shapes from
 * pulseScale. setAccentColor sets the colour on both paints at once.
 */
package zennotec.launcher.opus.ui.glance;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Decorative overlay that draws a fading pulse: a filled circle scaled by
 * pulseScale and a ring that expands once pulseScale passes 0.15.
 * Nothing is drawn once pulseScale reaches 1. Not clickable or focusable.
 */
public class GlancePulseView extends View {

    public float centerX = 0f;
    public float centerY = 0f;
    public float baseRadius = 0f;
    public float pulseScale = 1f;

    public final Paint fillPaint;
    public final Paint ringPaint;

    public ValueAnimator pulseAnimator;

    public GlancePulseView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setClickable(false);
        setFocusable(false);

        float density = ctx.getResources().getDisplayMetrics().density;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring stroke is 2 dp, scaled by the display density to pixels.
        ringPaint.setStrokeWidth(density * 2f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // At pulseScale 1 or more nothing is drawn, so a finished pulse leaves the view blank.
        if (pulseScale >= 1f) return;

        // Central fill — fades from 18%
        float fillAlpha = 0.18f * (1f - pulseScale);
        // The fill opacity drops as the circle grows. For example, pulseScale 0.5 gives 0.09,
        // which becomes alpha 23. The clamp keeps alpha within 0..255 even if pulseScale goes
        // below 0.
        int fillA = Math.max(0, Math.min(255, Math.round(fillAlpha * 255f)));
        fillPaint.setAlpha(fillA);
        canvas.drawCircle(centerX, centerY, baseRadius * pulseScale, fillPaint);

        // Expanding ring
        if (pulseScale > 0.15f) {
            // Remaps pulseScale from 0.15..1 to 0..1. For example, scale 0.575 gives progress 0.5,
            // ring alpha round(0.25*255)=64 and ring radius 0.325 × baseRadius.
            float ringProgress = (pulseScale - 0.15f) / 0.85f;
            float ringAlpha = 0.5f * (1f - ringProgress);
            int ringA = Math.max(0, Math.min(255, Math.round(ringAlpha * 255f)));
            ringPaint.setAlpha(ringA);
            float ringRadius = baseRadius * 0.65f * ringProgress;
            canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
        }
    }

    public void setAccentColor(int color) {
        fillPaint.setColor(color);
        ringPaint.setColor(color);
    }
}
