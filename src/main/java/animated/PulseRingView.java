/*
 * Draws a radar-style animated background: three faint concentric circles and a crosshair around a
 * point slightly above the view's middle, a sweep line from the center with a fading trail behind
 * it, a center dot, and short-lived sparks near the sweep line. onSizeChanged fixes the geometry
 * that onDraw reads, and advanceFrame builds a looping animator whose updates set ringRotation and
 * redraw. onPause and onResume pause and resume that animator, and releaseResources tears it down
 * so advanceFrame can build it again. Sparks live in five parallel arrays used as a fixed pool of
 * slots.
 */
package animated;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.PowerManager;
import android.view.animation.LinearInterpolator;

import java.util.Random;

import app.wallpaper.ui.SharedState;

public final class PulseRingView extends AnimatedBackgroundView {
    /**
     * Size of the spark slot pool; when every slot is active, no new spark spawns.
     */
    private static final int SPARK_MAX = 5;
    /**
     * Spark lifetime in milliseconds, measured against System.currentTimeMillis in onDraw.
     */
    private static final long SPARK_LIFETIME = 2500L;

    public final Paint ringPaint;
    public final Paint arcPaint;
    public final Paint circlePaint;
    public final Paint crossPaint;
    public final Paint dotPaint;
    public final Paint sparkPaint;

    public float centerX;
    public float centerY;
    public float ringRadius;
    public float[] ringRadii;

    public final Random rng = new Random();
    public final RectF ringRect = new RectF();

    public ValueAnimator ringAnimator;
    /**
     * Sweep angle in degrees, with 0 pointing right and growing clockwise on screen because canvas
     * y points down; drawArc and the cos/sin end point use the same convention.
     */
    public float ringRotation = 0f;

    // Spark pool
    public final float[] sparkX = new float[SPARK_MAX];
    public final float[] sparkY = new float[SPARK_MAX];
    public final long[] sparkBirth = new long[SPARK_MAX];
    public final boolean[] sparkActive = new boolean[SPARK_MAX];

    public final float sparkRadius;
    public final float dotRadius;
    public final float arcWidth;

    public PulseRingView(Context context) {
        super(context);

        float d = getResources().getDisplayMetrics().density;

        sparkRadius = 3f * d;
        dotRadius = 2f * d;
        // Used as the sweep angle of each trail segment in degrees, which is why it is not scaled
        // by density.
        arcWidth = 5f;

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(1.5f * d);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(1f * d);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(0.5f * d);

        crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(0.5f * d);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);

        sparkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sparkPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Puts the center at half the width and 45% of the height, with an outer radius of 55% of the
     * width, so the ring runs past the left and right edges. For a 1080x1920 view this gives
     * center (540, 864), radius 594 and guide circles of 198, 396 and 594.
     */
    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // A zero-size pass keeps the previous geometry.
        if (w <= 0 || h <= 0) return;

        centerX = w / 2f;
        centerY = h * 0.45f;
        ringRadius = w * 0.55f;

        int count = 3;
        ringRadii = new float[count];
        for (int i = 0; i < count; i++) {
            ringRadii[i] = ringRadius * (i + 1) / count;
        }

        ringRect.set(
            centerX - ringRadius, centerY - ringRadius,
            centerX + ringRadius, centerY + ringRadius
        );
    }

    /**
     * Runs setup at most once until releaseResources. When SharedState reports active, or the
     * device is in power save mode, no animator is built and start() is not called: the sweep is
     * drawn fixed at 45 degrees, toward the lower right, and no sparks spawn. Otherwise a linear
     * animator turns the sweep 360 degrees every 12 seconds, which is 30 degrees per second,
     * without end.
     */
    @Override
    public final void advanceFrame() {
        // Setup runs once per cycle. releaseResources clears attached so the next call can build
        // the animator again.
        if (attached) return;
        // Set before the early exits, so the static path also stays static until releaseResources
        // clears it.
        attached = true;

        SharedState state = SharedState.getState(getContext());
        if (state.active) {
            ringRotation = 45f;
            invalidate();
            return;
        }

        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isPowerSaveMode()) {
            ringRotation = 45f;
            invalidate();
            return;
        }

        ringAnimator = ValueAnimator.ofFloat(0f, 360f);
        ringAnimator.setDuration(12000);
        ringAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ringAnimator.setRepeatMode(ValueAnimator.RESTART);
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.addUpdateListener(a -> {
            ringRotation = (float) a.getAnimatedValue();
            invalidate();
        });

        start();
        ringAnimator.start();
    }

    @Override
    public final void onPause() {
        // Only a running animator is paused, so a null or cancelled one is skipped.
        if (ringAnimator != null && ringAnimator.isRunning()) {
            ringAnimator.pause();
        }
    }

    @Override
    public final void onResume() {
        // Only an animator paused by onPause is resumed. A cancelled or never-built one is left
        // alone.
        if (ringAnimator != null && ringAnimator.isPaused()) {
            ringAnimator.resume();
        }
    }

    /**
     * Besides dropping the animator, this frees every spark slot and redraws, so no spark stays on
     * screen.
     */
    @Override
    public final void releaseResources() {
        attached = false;
        if (ringAnimator != null) {
            ringAnimator.cancel();
            ringAnimator = null;
        }
        for (int i = 0; i < SPARK_MAX; i++) {
            sparkActive[i] = false;
        }
        stop();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Skips drawing until onSizeChanged has run with a positive size; before that, ringRadii
        // is null.
        if (ringRadius <= 0) return;

        float alpha = getBaseAlpha();

        long now = System.currentTimeMillis();

        // All shapes share this inherited color and differ only in alpha, because each setAlpha
        // after setColor replaces the color's own alpha.
        int color = alphaLevel;
        circlePaint.setColor(color);
        // Guide circles get 3% opacity, which is 255 * 0.03 = 7 when the base alpha is 1.
        circlePaint.setAlpha((int) (255 * 0.03f * alpha));
        for (float r : ringRadii) {
            canvas.drawCircle(centerX, centerY, r, circlePaint);
        }

        crossPaint.setColor(color);
        crossPaint.setAlpha((int) (255 * 0.04f * alpha));
        canvas.drawLine(centerX - ringRadius, centerY, centerX + ringRadius, centerY, crossPaint);
        canvas.drawLine(centerX, centerY - ringRadius, centerX, centerY + ringRadius, crossPaint);

        // Fading trail behind the sweep line
        arcPaint.setColor(color);
        // Fifteen 5-degree segments start 4 degrees apart across the 60 degrees behind the sweep.
        // Segment i starts at ringRotation - 60 + 4i, so the last one starts 4 degrees behind the
        // sweep and ends 1 degree past it.
        float arcLength = 60f;
        float arcStart = ringRotation - arcLength;
        int arcSegments = 15;
        for (int i = 0; i < arcSegments; i++) {
            float fraction = i / (float) arcSegments;
            // Opacity rises linearly from 0 at the tail (i = 0) to 255 * 0.06 * 14/15, about 14,
            // at the head when the base alpha is 1.
            arcPaint.setAlpha((int) (255 * 0.06f * fraction * alpha));
            float sweepForSegment = arcLength * fraction;
            canvas.drawArc(ringRect, arcStart + sweepForSegment, arcWidth, false, arcPaint);
        }

        // End point of the sweep line on the outer ring; at 45 degrees it lies about 0.707 *
        // ringRadius to the right of and below the center.
        float schedulerAngleRad = (float) Math.toRadians(ringRotation);
        float endX = centerX + ringRadius * (float) Math.cos(schedulerAngleRad);
        float endY = centerY + ringRadius * (float) Math.sin(schedulerAngleRad);

        ringPaint.setColor(color);
        ringPaint.setAlpha((int) (255 * 0.14f * alpha));
        canvas.drawLine(centerX, centerY, endX, endY, ringPaint);

        dotPaint.setColor(color);
        dotPaint.setAlpha((int) (255 * 0.14f * alpha));
        canvas.drawCircle(centerX, centerY, dotRadius, dotPaint);

        // Occasionally spawn a spark near the sweep line into a free slot
        if (ringAnimator != null && ringAnimator.isRunning()) {
            // About one chance in 500 per drawn frame, or roughly one spark every 8 seconds at 60
            // frames per second. Sparks only spawn while the animator runs, so a paused or static
            // view fades its existing sparks without adding new ones.
            if (rng.nextFloat() <= 0.002f) {
                // Takes the first free slot; if all five are busy, the spawn is dropped.
                int slot = -1;
                for (int i = 0; i < SPARK_MAX; i++) {
                    if (!sparkActive[i]) { slot = i; break; }
                }
                if (slot != -1) {
                    float minR = ringRadius * 0.25f;
                    // Distance from the center is uniform between 25% and 95% of ringRadius.
                    float eDist = minR + rng.nextFloat() * ringRadius * 0.7f;

                    float baseAngle = (float) Math.toRadians(ringRotation);
                    // Uniform jitter of -5 to +5 degrees around the current sweep angle.
                    float angleJitter = (float) Math.toRadians(-5 + rng.nextFloat() * 10);
                    float finalAngle = baseAngle + angleJitter;

                    sparkX[slot] = centerX + eDist * (float) Math.cos(finalAngle);
                    sparkY[slot] = centerY + eDist * (float) Math.sin(finalAngle);
                    sparkBirth[slot] = now;
                    sparkActive[slot] = true;
                }
            }
        }

        sparkPaint.setColor(color);
        for (int i = 0; i < SPARK_MAX; i++) {
            if (!sparkActive[i]) continue;

            // Expired sparks give up their slot here, during drawing.
            long age = now - sparkBirth[i];
            if (age > SPARK_LIFETIME) {
                sparkActive[i] = false;
                continue;
            }

            // life falls linearly from 1 at birth to 0 at 2500 ms; at 1250 ms it is 0.5, giving a
            // sparkAlpha of 0.11 when the base alpha is 1.
            float life = 1f - (age / (float) SPARK_LIFETIME);
            float sparkAlpha = 0.22f * alpha * life;

            // Soft halo at 2.5 times the spark radius and 30% of the spark's opacity, about 8 at
            // 1250 ms, while the core below gets about 28.
            sparkPaint.setAlpha((int) (255 * sparkAlpha * 0.3f));
            canvas.drawCircle(sparkX[i], sparkY[i], sparkRadius * 2.5f, sparkPaint);

            // The core reuses dotPaint, which still carries the shared color set for the center
            // dot.
            dotPaint.setAlpha((int) (255 * sparkAlpha));
            canvas.drawCircle(sparkX[i], sparkY[i], sparkRadius, dotPaint);
        }
    }
}
