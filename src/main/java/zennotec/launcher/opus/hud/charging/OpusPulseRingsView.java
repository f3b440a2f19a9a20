/*
 * Draws concentric stroked circles around the view's center, one for each RingState added through
 * addRing, with each ring's alpha, stroke width and radius read from that state on every draw.
 * startAnimation posts a Choreographer frame callback once and sets a flag, so repeated calls do
 * not stack callbacks. The view ignores touches and is not clickable or focusable, so input passes
 * to views beneath it. Detaching clears the rings and the animating flag, so a later
 * startAnimation starts from an empty set.
 */
package zennotec.launcher.opus.hud.charging;

import animation.FrameTickCallback;

import app.theme.ThemeManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.charging.hud.RingState;

public final class OpusPulseRingsView extends View {
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The list is raw, so every element is cast to RingState when it is read; only addRing inserts
     * into it.
     */
    public final ArrayList rings = new ArrayList();
    public final float maxRadius;
    public final float density;
    public boolean animating = false;
    public long startTimeMs = 0L;
    public long lastFrameTimeMs = 0L;
    /**
     * spawnIntervalMs is the gap, in milliseconds, between ring spawns; setSpawnIntervalMs never
     * lets it go below 500.
     */
    public long spawnIntervalMs = 2200L;
    public boolean pendingStart = false;
    public boolean battSaverPaused = false;
    public boolean ambientMode = false;
    public int ringColor;

    public OpusPulseRingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        this.maxRadius = density * 180f;
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.setClickable(false);
        this.setFocusable(false);
        this.ringColor = ThemeManager.getInstance(context).getBackgroundColor();
    }

    /**
     * The frame callback is built with this view, and startAnimation posts that same instance, so
     * it can reach the view's state on each frame.
     */
    public final FrameTickCallback frameCallback = new FrameTickCallback(3, this);

    public void setSpawnIntervalMs(long intervalMs) {
        this.spawnIntervalMs = Math.max(500L, intervalMs);
    }

    /**
     * Lifting the pause starts animation only if pendingStart was already set; setting the pause
     * again changes only the flag.
     */
    public void setBattSaverPause(boolean paused) {
        this.battSaverPaused = paused;
        if (!paused && this.pendingStart) {
            this.startAnimation();
        }
    }

    public void setRingColor(int color) {
        this.ringColor = color;
    }

    public void setAmbientMode(boolean ambient) {
        this.ambientMode = ambient;
    }

    public final void startAnimation() {
        // The animating guard stops a second callback from being posted while one is already
        // scheduled; startTimeMs is set back to 0 on each new start.
        if (!this.animating) {
            this.animating = true;
            this.startTimeMs = 0L;
            Choreographer.getInstance().postFrameCallback(this.frameCallback);
        }
    }

    /**
     * The radius, the fixed 320 value and the densityCap arguments are given in dp and multiplied
     * by density, so at density 2 a 90 dp ring reaches 180 px; intervalSec and color are stored
     * unchanged.
     */
    public final void addRing(float maxRadiusDp, float intervalSec, float densityCap, int color) {
        float scale = this.density;
        RingState state = new RingState(
            maxRadiusDp * scale, 320f * scale, intervalSec, densityCap * scale, color
        );
        this.rings.add(state);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing animating here lets startAnimation post the frame callback again after the view
        // is re-attached.
        this.animating = false;
        this.startTimeMs = 0L;
        this.rings.clear();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Rings are centered on the view's midpoint, so the view's size decides where the circles
        // are drawn.
        if (!this.rings.isEmpty()) {
            float centerX = (float) this.getWidth() / 2.0F;
            float centerY = (float) this.getHeight() / 2.0F;
            int size = this.rings.size();

            for (int i = 0; i < size; i++) {
                RingState ring = (RingState) this.rings.get(i);
                float alpha = ring.computeAlpha();
                // Rings whose alpha is zero or negative are skipped, so their color and stroke are
                // never applied to the paint.
                if (!(alpha <= 0.0F)) {
                    this.ringPaint.setColor(ring.count);
                    // The ring's 0 to 1 alpha replaces the alpha of the color set just before it,
                    // so 0.5 becomes 127.
                    this.ringPaint.setAlpha((int) (alpha * 255.0F));
                    this.ringPaint.setStrokeWidth(ring.offset);
                    canvas.drawCircle(centerX, centerY, ring.progress, this.ringPaint);
                }
            }

        }
    }

}
