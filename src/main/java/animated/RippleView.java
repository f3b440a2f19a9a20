/*
 * Draws up to three rings growing from the view center toward the farthest corner, each fading and
 * thinning as it grows. scheduleRipple takes the next of three slots in turn and runs a 3000 ms
 * linear ValueAnimator on it. ValueUpdateListener writes that slot's progress, and
 * RippleEndListener clears its active flag. scheduleRipple then posts expandTask on rippleHandler
 * 4000 ms later. onDraw only reads rippleActive and rippleProgress, so all motion comes from those
 * listeners.
 */
package animated;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.PowerManager;
import android.view.animation.LinearInterpolator;

import app.opus.launcher.TaskRunner;
import app.wallpaper.ui.SharedState;

public final class RippleView extends AnimatedBackgroundView {
    private static final float PERIOD_MS = 3000.0F;
    private static final float MAX_ALPHA = 0.12F;
    private static final long SPAWN_INTERVAL_MS = 4000L;
    private static final float START_STROKE = 3.0F;
    private static final float END_STROKE = 0.5F;
    public final Paint ringPaint;
    public final float density;
    /**
     * Per-slot state, indexed 0..2, written by ValueUpdateListener and RippleEndListener.
     */
    public final float[] rippleProgress = new float[3];
    public final Handler rippleHandler;
    public final boolean[] rippleActive = new boolean[3];
    public float centerX;
    public float centerY;
    public float maxRadius;
    public final ValueAnimator[] rippleAnimators = new ValueAnimator[3];
    public final TaskRunner expandTask = new TaskRunner(8, this);
    public int nextIndex = 0;

    public RippleView(Context context) {
        super(context);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        density = getResources().getDisplayMetrics().density;
        rippleHandler = new Handler(looper);
    }

    @Override
    public final void advanceFrame() {
        // Repeat calls do nothing until releaseResources clears attached.
        if (attached) return;
        attached = true;
        Context context = getContext();
        // When SharedState is active or power-save mode is on, ring 0 is frozen at progress 0.5,
        // and no animator or start() runs.
        if (SharedState.getInstance(context).active) {
            rippleActive[0] = true;
            rippleProgress[0] = 0.5F;
            invalidate();
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isPowerSaveMode()) {
            rippleActive[0] = true;
            rippleProgress[0] = 0.5F;
            invalidate();
            return;
        }
        start();
        scheduleRipple();
    }

    @Override
    public final void onPause() {
        // Pausing keeps each running ring's progress so that onResume continues it instead of
        // restarting it.
        rippleHandler.removeCallbacksAndMessages(null);
        for (int index = 0; index < rippleAnimators.length; index++) {
            ValueAnimator anim = rippleAnimators[index];
            if (anim != null && anim.isRunning()) anim.pause();
        }
    }

    @Override
    public final void onResume() {
        for (int index = 0; index < rippleAnimators.length; index++) {
            ValueAnimator anim = rippleAnimators[index];
            if (anim != null && anim.isPaused()) anim.resume();
        }
        // The spawn cycle restarts one full SPAWN_INTERVAL_MS after resume.
        rippleHandler.postDelayed(expandTask, SPAWN_INTERVAL_MS);
    }

    @Override
    public final void releaseResources() {
        attached = false;
        rippleHandler.removeCallbacksAndMessages(null);
        for (int index = 0; index < rippleAnimators.length; index++) {
            ValueAnimator anim = rippleAnimators[index];
            if (anim != null) {
                // cancel() on a running animator also fires RippleEndListener, which skips
                // invalidate because attached is already false. One invalidate follows the loop.
                anim.cancel();
                rippleAnimators[index] = null;
            }
            rippleActive[index] = false;
            rippleProgress[index] = 0f;
        }
        stop();
        invalidate();
    }

    public final void scheduleRipple() {
        // Returns once releaseResources has cleared attached, which ends the spawn cycle.
        if (!attached) return;
        int index = nextIndex;
        // The cancel has to come first because its end callback clears rippleActive for this slot;
        // the flag is set to true only afterwards.
        if (rippleAnimators[index] != null && rippleAnimators[index].isRunning()) {
            rippleAnimators[index].cancel();
        }
        rippleActive[index] = true;
        rippleProgress[index] = 0f;
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration((long) PERIOD_MS);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueUpdateListener(this, index, 0));
        anim.addListener(new RippleEndListener(this, index));
        rippleAnimators[index] = anim;
        anim.start();
        // Slots rotate 0, 1, 2, 0, so every fourth ring reuses an earlier ring's slot.
        nextIndex = (nextIndex + 1) % 3;
        rippleHandler.postDelayed(expandTask, SPAWN_INTERVAL_MS);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // maxRadius stays 0 until a non-zero size arrives, so nothing is drawn before layout.
        if (maxRadius <= 0f) return;
        float baseAlpha = getBaseAlpha();
        for (int index = 0; index < rippleActive.length; index++) {
            if (!rippleActive[index]) continue;
            float progress = rippleProgress[index];
            float radius = progress * maxRadius;
            // Example at progress 0.5: the radius is half of maxRadius, alpha is 0.06 times
            // baseAlpha, and the stroke is 3 + (0.5 - 3) * 0.5 = 1.75dp.
            float alpha = (1f - progress) * MAX_ALPHA * baseAlpha;
            float strokeWidth = START_STROKE + (END_STROKE - START_STROKE) * progress;
            
            // Ring slot 1 uses overlayLevel and the others use alphaLevel. setColor replaces the
            // alpha, so setAlpha must follow it.
            int color = (index == 1) ? overlayLevel : alphaLevel;
            ringPaint.setColor(color);
            ringPaint.setAlpha((int) (alpha * 255f));
            ringPaint.setStrokeWidth(strokeWidth * density);
            
            canvas.drawCircle(centerX, centerY, radius, ringPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        // Example: 1080x1920 gives a center of (540, 960) and maxRadius sqrt(540² + 960²) ≈
        // 1101.5.
        centerX = w / 2f;
        centerY = h / 2f;
        float maxX = Math.max(centerX, w - centerX);
        float maxY = Math.max(centerY, h - centerY);
        // Distance from the center to the farthest corner.
        maxRadius = (float) Math.sqrt((maxY * maxY) + (maxX * maxX));
    }
}
