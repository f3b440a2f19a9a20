/*
 * Draws a grid of faint lines spaced 40 dp apart and sweeps a bright band across it with a 5000 ms
 * animator that runs phase from -0.18 to 1.18. The band runs only while the view is attached and
 * sized, SharedState is not active and the device is not in power-save mode. Otherwise phase stays
 * NaN and every line is drawn at the flat base intensity. AnimatorDispatchListener type 0 ends
 * each sweep by clearing phase and posting restartTask 900 ms later, and onPause and
 * releaseResources remove that pending post.
 */
package animated;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.PowerManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.opus.launcher.TaskRunner;
import app.wallpaper.ui.SharedState;

public final class GridPulseView extends AnimatedBackgroundView {
    /**
     * Null when no sweep exists; startAnimator and releaseResources cancel it before dropping it.
     */
    public ValueAnimator animator;
    public int columnCount;
    public int height;
    public int rowCount;
    public int width;
    /**
     * NaN means no band, and onDraw then uses the flat 0.04 intensity for every line.
     */
    public float phase;
    public final TaskRunner restartTask;
    public final int spacing;
    public final Paint paint;

    public GridPulseView(Context context) {
        super(context);
        this.phase = Float.NaN;
        this.restartTask = new TaskRunner(5, this);
        // At density 2.0 this is 80 pixels.
        this.spacing = (int) (40.0f * getResources().getDisplayMetrics().density);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The stroke width is truncated to whole pixels: 0.6 ×
        // 2.0 = 1.2 gives 1, and at density 1.0 it gives 0, which Paint draws as a hairline.
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((int) (0.6f * getResources().getDisplayMetrics().density));
    }

    @Override // animated.AnimatedBackgroundView
    public final void onPause() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.animator.pause();
        }
        // Drops any pending restartTask post so none is left to run while paused.
        this.handler.removeCallbacks(this.restartTask);
    }

    @Override // animated.AnimatedBackgroundView
    public final void onResume() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null && valueAnimator.isPaused()) {
            // A paused sweep resumes where it stopped. With none, a new one starts from the
            // beginning, and startAnimator itself returns if the view is not attached.
            this.animator.resume();
        } else {
            startAnimator();
        }
    }

    @Override // animated.AnimatedBackgroundView
    public final void advanceFrame() {
        // Repeat calls while already attached do nothing, so startIfAllowed runs once per attach.
        if (this.attached) {
            return;
        }
        this.attached = true;
        startIfAllowed();
    }

    @Override // animated.AnimatedBackgroundView
    public final void releaseResources() {
        // attached is cleared before cancel because cancel also delivers onAnimationEnd.
        // AnimatorDispatchListener type 0 returns early when attached is false, so this release
        // posts no restart.
        this.attached = false;
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.animator = null;
        }
        this.handler.removeCallbacks(this.restartTask);
        stop();
        this.phase = Float.NaN;
    }

    public final void startIfAllowed() {
        if (!this.attached) {
            return;
        }
        // When SharedState is active or power save is on, the grid is redrawn flat and no sweep
        // starts.
        if (SharedState.getInstance(getContext()).active) {
            this.phase = Float.NaN;
            invalidate();
            return;
        }
        PowerManager powerManager = (PowerManager) getContext().getSystemService("power");
        if (powerManager != null && powerManager.isPowerSaveMode()) {
            this.phase = Float.NaN;
            invalidate();
        } else {
            // An unsized view waits; onSizeChanged calls back here once a size arrives while the
            // view is attached and no animator exists.
            if (this.width == 0 || this.height == 0) {
                return;
            }
            start();
            startAnimator();
        }
    }

    public final void startAnimator() {
        if (!this.attached) {
            return;
        }
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            // Any earlier animator is cancelled first so two sweeps never drive the same view.
            valueAnimator.cancel();
            this.animator = null;
        }
        // The range runs past 0 and 1 so the band enters and leaves off the grid. At a distance of
        // 0.18 the gaussian term is exp(-4.5), about 0.011, leaving lines near their base level.
        ValueAnimator newAnimator = ValueAnimator.ofFloat(-0.17999999f, 1.18f);
        this.animator = newAnimator;
        newAnimator.setDuration(5000L);
        this.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animator.addUpdateListener(new TargetAnimatorUpdateListener(0, this));
        this.animator.addListener(new AnimatorDispatchListener(0, this));
        this.animator.start();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float f;
        if (this.width == 0 || this.height == 0) {
            return;
        }
        float baseAlpha = getBaseAlpha();
        boolean phaseUnset = Float.isNaN(this.phase);
        int rows = this.rowCount;
        int i = this.columnCount;
        Paint paint = this.paint;
        // Lines near the current phase are brightened along a gaussian curve
        for (int i2 = 0; i2 < rows; i2++) {
            // Normalizes the line index to 0..1 so it can be compared with phase; a single line
            // sits at 0, which avoids dividing by zero.
            if (rows > 1) {
                f = (float) i2 / (rows - 1);
            } else {
                f = 0.0f;
            }
            float delta = f - this.phase;
            // Peak intensity is 0.15 at delta 0. At delta 0.06, exp(-0.0036/0.0072) is about
            // 0.607, giving 0.04 + 0.067 = 0.107.
            float intensity = phaseUnset ? 0.04f : (((float) Math.exp(-(delta * delta) / 0.0072f)) * 0.11000001f) + 0.04f;
            float alpha = baseAlpha * intensity;
            // setColor replaces the alpha too, so setAlpha must follow it. alphaLevel supplies the
            // color, and the alpha comes from the intensity.
            paint.setColor(this.alphaLevel);
            paint.setAlpha((int) (255.0f * alpha));
            float f2 = i2 * this.spacing;
            canvas.drawLine(0.0f, f2, this.width, f2, paint);
        }
        // Columns repeat the row calculation along x, drawing vertical lines the full height.
        for (int i2 = 0; i2 < i; i2++) {
            if (i > 1) {
                f = (float) i2 / (i - 1);
            } else {
                f = 0.0f;
            }
            float delta = f - this.phase;
            float intensity = phaseUnset ? 0.04f : (((float) Math.exp(-(delta * delta) / 0.0072f)) * 0.11000001f) + 0.04f;
            float alpha = baseAlpha * intensity;
            paint.setColor(this.alphaLevel);
            paint.setAlpha((int) (255.0f * alpha));
            float f2 = i2 * this.spacing;
            canvas.drawLine(f2, 0.0f, f2, this.height, paint);
        }
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.width = i;
        this.height = i2;
        int i5 = this.spacing;
        // One extra line covers position 0: height 1000 with spacing 80 gives 12 + 1 = 13 rows, at
        // y 0 to 960.
        this.rowCount = (i2 / i5) + 1;
        this.columnCount = (i / i5) + 1;
        if (this.attached && this.animator == null) {
            startIfAllowed();
        }
    }
}
