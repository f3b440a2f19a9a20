package app.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;

import app.theme.ThemeManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Draws a horizontal scan line (with faint shade lines above and below it) that
 * travels across the view proportionally to {@link #progress}, plus an optional
 * fullscreen vignette glow scaled by {@link #glowAlpha}.
 *
 *   mode=0: progress 0 → scan line below the bottom, travels to the top
 *           progress 1 → scan line off-screen above the top
 *   other:  progress 0 → scan line above the top, travels to the bottom
 *           progress 1 → scan line off-screen below the bottom
 */
public final class TrailView extends View {
    public final int mode;
    public final Paint glowPaint;
    public final Paint trailPaint;
    public final Paint centerPaint;
    public RadialGradient glow;

    public float progress;
    public float glowAlpha;

    public final float trailHeight;
    public final float outerOffset;
    public final float innerOffset;

    public TrailView(AppCompatActivity host, int mode) {
        super(host);
        this.mode = mode;
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Makes sure onDraw runs even though the view has no background to draw.
        setWillNotDraw(false);

        // Theme-tinted scan color.
        final int themeColor = ThemeManager.getInstance(host).getBackgroundColor();
        final float strokeW = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1.5f,
            host.getResources().getDisplayMetrics());

        // Center scan line: theme color, stroke width
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setStrokeWidth(strokeW);
        // Only the colour's RGB matters for the scan line, because onDraw sets the alpha before
        // every line.
        centerPaint.setColor(themeColor);

        // Trail shade lines: same color, lower alpha (set dynamically)
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(strokeW);
        trailPaint.setColor(themeColor);

        // The sizes are converted from dp to px once here. The nesting innerOffset 6dp <
        // outerOffset 12dp < trailHeight 20dp keeps every shade line inside the off-screen travel
        // margin.
        innerOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6f,
            host.getResources().getDisplayMetrics());
        outerOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f,
            host.getResources().getDisplayMetrics());
        trailHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20f,
            host.getResources().getDisplayMetrics());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radius is 55% of the diagonal, so the corners (half the diagonal away) sit just
        // inside the dark edge. For example, at 1080x1920 the diagonal is about 2203, the radius
        // about 1212 and the corner distance about 1101.
        final float maxR = (float) Math.hypot(w, h) * 0.55f;
        // The view stays fully clear out to 45% of the radius, then ramps to opaque black at the
        // rim, so only the frame darkens.
        glow = new RadialGradient(w * 0.5f, h * 0.5f, maxR,
            new int[]{0x00000000, 0x00000000, 0xFF000000},
            new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP);
        glowPaint.setShader(glow);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        final int w = getWidth();
        final int h = getHeight();

        // glow stays null until the first size change, so an early draw skips the vignette.
        if (glowAlpha > 0f && glow != null) {
            // glowAlpha 1 maps to paint alpha 90 of 255, about 35% at the rim.
            glowPaint.setAlpha((int) (glowAlpha * 90f));
            canvas.drawRect(0, 0, w, h, glowPaint);
        }

        // The scan line shows only while progress is strictly between 0 and 1. The glow above
        // still draws at both ends.
        if (progress <= 0f || progress >= 1f) {
            return;
        }

        // Scan line Y — mode-dependent direction:
        //   mode=0: start BELOW bottom (exit at top at the end)
        //   other:  start ABOVE top    (exit at bottom at the end)
        // Trail band is included in the travel so the line enters/exits fully off-screen.
        // Halo/shade Y values below are relative to scanY (above/below scan).
        final float scanY = (mode == 0)
            ? (1f - progress) * (h + 2f * trailHeight) - trailHeight
            : (h + 2f * trailHeight) * progress - trailHeight;

        // 4 faint shade lines above and below scanY (outer dimmer, inner brighter).
        trailPaint.setAlpha(20);
        // For example, with h=1000 and trailHeight=20 px in mode 0, progress 0.5 gives scanY =
        // 0.5*1040-20 = 500 and progress 0.1 gives 936-20 = 916. All four shade lines share
        // trailPaint, so each alpha must be set before its own draw.
        canvas.drawLine(0, scanY - outerOffset, w, scanY - outerOffset, trailPaint);
        trailPaint.setAlpha(40);
        canvas.drawLine(0, scanY - innerOffset, w, scanY - innerOffset, trailPaint);
        canvas.drawLine(0, scanY + innerOffset, w, scanY + innerOffset, trailPaint);
        trailPaint.setAlpha(20);
        canvas.drawLine(0, scanY + outerOffset, w, scanY + outerOffset, trailPaint);

        // Center scan line — theme color.
        centerPaint.setAlpha(180);
        // This line is drawn last so it lies on top of the shade lines.
        canvas.drawLine(0, scanY, w, scanY, centerPaint);
    }

}
