/*
 * Draws short-lived, circuit-like bursts over other content. addRipple records a RippleWave at a
 * point, holding six random right-angle polylines, unless SharedState reports active.
 * startAnimator runs a ValueAnimator with an update listener bound to this view, and onDraw
 * renders each wave purely from its elapsed time. The timeline is a fading halo and rings, paths
 * drawn out and then fading, and finally corner brackets. onDraw then drops expired waves and
 * cancels the animator once none are left. Waves live in a CopyOnWriteArrayList, so adding one
 * while onDraw iterates does not disturb the loop.
 */
package zennotec.launcher.opus.ui.common.effects;

import animated.TargetAnimatorUpdateListener;

import app.theme.ThemeManager;

import app.ripple.RipplePath;
import app.ripple.RippleWave;

import app.wallpaper.ui.SharedState;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.datastore.preferences.protobuf.T_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class CircuitRippleView extends View {

    /**
     * Live waves. Each one is removed by onDraw once its duration has elapsed, or all are cleared
     * on detach.
     */
    public final CopyOnWriteArrayList<RippleWave> ripples = new CopyOnWriteArrayList<>();
    public final Random random = new Random();
    public ValueAnimator animator;
    public Paint linePaint;
    public Paint fillPaint;
    public Paint glowPaint;
    public Paint strokePaint;
    public Paint cornerPaint;
    public float density;
    /**
     * The base width is 3dp. It is multiplied by STROKE_SCALES for each layered pass.
     */
    public float strokeBaseWidth;

    /**
     * STROKE_SCALES and ALPHA_SCALES are paired by index: the widest pass (3.5x) is the faintest
     * (0.22 of the alpha) and the narrowest (1.0x) the strongest (0.55), which layers a soft glow
     * under a sharper line.
     */
    public static final float[] STROKE_SCALES = {3.5f, 2.2f, 1.0f};
    public static final float[] ALPHA_SCALES = {0.22f, 0.34f, 0.55f};

    public CircuitRippleView(Activity activity) {
        super(activity);
        initPaints();
    }

    public CircuitRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircuitRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void initPaints() {
        density = getResources().getDisplayMetrics().density;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density * 1f);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.FILL);

        strokeBaseWidth = density * 1f * 3f;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeBaseWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(2f * density);
        cornerPaint.setStrokeCap(Paint.Cap.SQUARE);
        cornerPaint.setStrokeJoin(Paint.Join.MITER);

        // Together with onTouchEvent returning false, this makes the view non-interactive, so
        // touches reach the views beneath it.
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(false);
        setFocusable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void addRipple(float x, float y) {
        // While the shared state is active no wave is created and the animator is not started.
        if (SharedState.getInstance(getContext()).active) return;
        int bgColor = ThemeManager.getInstance(getContext()).getBackgroundColor();

        RippleWave wave = new RippleWave();
        wave.x = x;
        wave.y = y;
        wave.startTime = System.currentTimeMillis();
        // At 800ms, the halo phase (first 30%) lasts 240ms, the paths finish drawing at 45%
        // (360ms), fading starts at 70% (560ms) and the corners appear from 85% (680ms).
        wave.duration = 800;
        wave.hasCorners = true;
        wave.color = bgColor;
        wave.paths = new ArrayList<>(6);
        for (int i = 0; i < 6; i++) {
            wave.paths.add(buildRipplePath(x, y, bgColor));
        }

        ripples.add(wave);
        startAnimator();
        invalidate();
    }

    /**
     * Each path has five points: the start plus four axis-aligned segments. The segment length
     * comes from T_2.g applied to maxStep, minStep, a random float and minStep. Length is summed
     * per segment, which for axis-aligned steps equals the Manhattan distance that drawPathPartial
     * measures, so drawLength equal to path.length draws exactly the whole path.
     */
    public RipplePath buildRipplePath(float startX, float startY, int color) {
        RipplePath path = new RipplePath();
        path.points = new ArrayList<>(5);
        path.color = color;
        path.points.add(new PointF(startX, startY));

        float minStep = 18f * density;
        float maxStep = 48f * density;

        // Directions 0 to 3 mean +x, +y, -x and -y.
        int direction = random.nextInt(4);
        float totalLength = 0f;
        float x = startX;
        float y = startY;

        for (int i = 0; i < 4; i++) {
            float segment = T_2.g(maxStep, minStep, random.nextFloat(), minStep);
            switch (direction) {
                case 0: x += segment; break;
                case 1: y += segment; break;
                case 2: x -= segment; break;
                case 3: y -= segment; break;
            }

            path.points.add(new PointF(x, y));
            totalLength += segment;
            // Adding 1 or 3 modulo 4 always turns 90 degrees and never goes straight or reverses.
            // From 3, +1 gives 0 and +3 gives 6 & 3 = 2.
            direction = random.nextBoolean()
                    ? (direction + 1) & 3
                    : (direction + 3) & 3;
        }

        path.length = totalLength;
        return path;
    }

    public void startAnimator() {
        // A running animator is reused, so several ripples share one animation. The duration of
        // Long.MAX_VALUE means only onDraw or detach ever stops it.
        if (animator != null && animator.isRunning()) return;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Long.MAX_VALUE);
        animator.addUpdateListener(new TargetAnimatorUpdateListener(2, this));
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the animator after cancelling lets the next addRipple start a fresh one.
        // Clearing the list drops any waves still pending.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        ripples.clear();
    }

    @Override
    public void onDraw(Canvas canvas) {
        long currentTime = System.currentTimeMillis();
        for (RippleWave ripple : ripples) {
            long elapsed = currentTime - ripple.startTime;
            // Expired waves are skipped here and removed in the separate pass after drawing.
            if (elapsed >= ripple.duration) continue;

            float progress = (float) elapsed / ripple.duration;
            // During the first 30%, fadeIn rises from 0 to 1 while the halo alpha falls from 76.5
            // (0.30 of 255) to 0. At progress 0.15, fadeIn is 0.5, the radius is 7dp and haloAlpha
            // is 38.25, which truncates to 38.
            float fadeIn = progress < 0.3f ? progress / 0.3f : 1f;
            float haloAlpha = progress < 0.3f ? (1f - fadeIn) * 255f * 0.30f : 0f;

            if (progress < 0.3f) {
                float radius = density * (14f * fadeIn);
                int alphaInt = clampChannel((int) haloAlpha);
                int haloColor = withAlpha(ripple.color, alphaInt);

                // The three rings sit 5dp outside the halo. With alphaInt 38, the widest ring gets
                // round(38 x 0.22) = 8.
                float strokeRadius = radius + (5f * density);
                float cx = ripple.x;
                float cy = ripple.y;

                for (int i = 0; i < STROKE_SCALES.length; i++) {
                    strokePaint.setStrokeWidth(strokeBaseWidth * STROKE_SCALES[i]);
                    int strokeColor = withAlpha(ripple.color, clampChannel(Math.round(alphaInt * ALPHA_SCALES[i])));
                    strokePaint.setColor(strokeColor);
                    canvas.drawCircle(cx, cy, strokeRadius, strokePaint);
                }

                glowPaint.setColor(haloColor);
                canvas.drawCircle(ripple.x, ripple.y, radius, glowPaint);
            }

            // fadeOut stays 1 up to progress 0.7, then falls linearly to 0 at 1.0. drawProgress
            // reaches 1 at 0.45 and then holds there.
            float fadeOut = progress > 0.7f ? Math.max(0f, 1f - (progress - 0.7f) / 0.3f) : 1f;
            float drawProgress = progress / 0.45f > 1f ? 1f : progress / 0.45f;

            int circuitAlphaStart = ripple.hasCorners ? 220 : 180;
            int circuitAlpha = (int) T_2.g(circuitAlphaStart, 255f, drawProgress, 255f);
            // The circuit alpha is scaled by fadeOut and capped at 30% before clamping, so paths
            // fade out along with the rest of the wave.
            circuitAlpha = (int)(circuitAlpha * fadeOut * 0.30f);
            circuitAlpha = clampChannel(circuitAlpha);

            int strokeColor = withAlpha(ripple.color, circuitAlpha);
            int lineColor = withAlpha(ripple.color, circuitAlpha);

            // The shared paints are reconfigured for each pass, so each setColor or setStrokeWidth
            // must come before the draw call that uses it.
            for (RipplePath path : ripple.paths) {
                float drawLength = path.length * drawProgress;

                if (ripple.hasCorners) {
                    // The glow under each path starts from alpha 90 x 0.30 = 27 and fades with
                    // fadeOut.
                    int outerAlpha = clampChannel((int)(90f * fadeOut * 0.30f));
                    int outerBase = path.color;
                    for (int i = 0; i < STROKE_SCALES.length; i++) {
                        strokePaint.setStrokeWidth(strokeBaseWidth * STROKE_SCALES[i]);
                        strokePaint.setColor(withAlpha(outerBase, clampChannel(Math.round(outerAlpha * ALPHA_SCALES[i]))));
                        drawPathPartial(canvas, path, drawLength, strokePaint);
                    }
                }

                linePaint.setColor(lineColor);
                PointF tip = drawPathPartial(canvas, path, drawLength, linePaint);

                // The end dot appears only once the path is fully drawn.
                if (drawLength >= path.length && tip != null) {
                    fillPaint.setColor(strokeColor);
                    canvas.drawCircle(tip.x, tip.y, density * 2f, fillPaint);
                }
            }

            if (ripple.hasCorners && progress >= 0.85f) {
                // cornerProgress maps progress 0.85 to 1.0 onto 0 to 1. halfSize grows from 10dp
                // to 12dp, each arm is 60% of halfSize, and the alpha falls from 76.5 to 0.
                float cornerProgress = (progress - 0.85f) / 0.15f;
                if (cornerProgress < 0f) cornerProgress = 0f;
                if (cornerProgress > 1f) cornerProgress = 1f;

                float halfSize = density * 20f * (0.2f * cornerProgress + 1f) / 2f;
                float lineLength = halfSize * 0.6f;
                float cx = ripple.x;
                float cy = ripple.y;
                float left = cx - halfSize;
                float right = cx + halfSize;
                float top = cy - halfSize;
                float bottom = cy + halfSize;
                float cornerAlpha = (1f - cornerProgress) * 255f * 0.30f;
                cornerPaint.setColor(withAlpha(ripple.color, clampChannel((int)cornerAlpha)));

                // The eight lines form an L-shaped bracket at each corner of the square, with each
                // pair starting at the same corner point.
                canvas.drawLine(left, top, left + lineLength, top, cornerPaint);
                canvas.drawLine(left, top, left, top + lineLength, cornerPaint);
                canvas.drawLine(right, top, right - lineLength, top, cornerPaint);
                canvas.drawLine(right, top, right, top + lineLength, cornerPaint);
                canvas.drawLine(left, bottom, left + lineLength, bottom, cornerPaint);
                canvas.drawLine(left, bottom, left, bottom - lineLength, cornerPaint);
                canvas.drawLine(right, bottom, right - lineLength, bottom, cornerPaint);
                canvas.drawLine(right, bottom, right, bottom - lineLength, cornerPaint);
            }
        }

        List<RippleWave> toRemove = null;
        for (RippleWave ripple : ripples) {
            if (currentTime - ripple.startTime >= ripple.duration) {
                if (toRemove == null) toRemove = new ArrayList<>();
                toRemove.add(ripple);
            }
        }

        if (toRemove != null) {
            ripples.removeAll(toRemove);
        }

        // Once no waves remain, the animator is stopped and nulled so that startAnimator creates a
        // new one.
        if (ripples.isEmpty() && animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Returns the point where drawing stopped, or null if the path has fewer than two points or
     * drawLength is 0 or less. Whole segments are drawn while the remaining length covers them.
     * The last one is cut at ratio remaining/dist using T_2.g. For segments 30 and 40 with
     * drawLength 50, the first is drawn whole and the second at ratio 20/40 = 0.5.
     */
    public static PointF drawPathPartial(Canvas canvas, RipplePath path, float drawLength, Paint paint) {
        if (path.points == null || path.points.size() < 2 || drawLength <= 0f) return null;

        float remaining = drawLength;
        PointF tip = null;

        for (int i = 1; i < path.points.size(); i++) {
            PointF from = path.points.get(i - 1);
            PointF to = path.points.get(i);
            // Manhattan distance equals the true length only because each segment moves along one
            // axis.
            float dist = Math.abs(to.y - from.y) + Math.abs(to.x - from.x);
            // Zero-length segments are skipped, which also avoids dividing by zero for the ratio.
            if (dist <= 0f) continue;

            if (remaining >= dist) {
                canvas.drawLine(from.x, from.y, to.x, to.y, paint);
                tip = to;
                remaining -= dist;
            } else {
                float ratio = remaining / dist;
                float ex = T_2.g(to.x, from.x, ratio, from.x);
                float ey = T_2.g(to.y, from.y, ratio, from.y);
                canvas.drawLine(from.x, from.y, ex, ey, paint);
                tip = new PointF(ex, ey);
                break;
            }
        }
        return tip;
    }

    /**
     * Replaces the top byte with alpha and keeps the RGB. For example, 0xFF112233 with alpha 0x40
     * gives 0x40112233. Callers clamp alpha to 0 to 255 first so the shift cannot spill into other
     * bits.
     */
    public static int withAlpha(int rgbColor, int alpha) {
        return (alpha << 24) | (rgbColor & 0x00FFFFFF);
    }

    public static int clampChannel(int value) {
        if (value < 0) return 0;
        if (value > 255) return 255;
        return value;
    }
}
