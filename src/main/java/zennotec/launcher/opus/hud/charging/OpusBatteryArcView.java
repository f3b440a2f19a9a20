/*
 * Takes its two paint colours from the theme when built. animateLevel replaces any running
 * animator with one that starts from the current sweepFraction. onDraw sizes a square arc box from
 * the smaller side on every frame, and detaching cancels the animator.
 */
package zennotec.launcher.opus.hud.charging;

import app.theme.ThemeManager;

import androidx.core.graphics.ColorUtils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.search.HeroAnimatorUpdater;

/**
 * The charging HUD's battery gauge: a 270° track with the charged part drawn over it, from the
 * bottom-left clockwise. sweepFraction (0..1) is the charged part, animated by animateLevel.
 */
public final class OpusBatteryArcView extends View {
    /**
     * Paint flag 1 is ANTI_ALIAS_FLAG.
     */
    public final Paint trackPaint = new Paint(1);
    public final Paint progressPaint = new Paint(1);
    public final RectF arcRect = new RectF();
    public float sweepFraction = 0f;
    public ValueAnimator levelAnimator;

    public OpusBatteryArcView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // Track and progress both use 6 dp strokes with round caps.
        float stroke = 6f * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        ThemeManager tm = ThemeManager.getInstance(ctx);
        setAccentColor(tm.getBackgroundColor());
        setProgressColor(tm.getHighlightColor());
    }

    /** The track colour, drawn at alpha 40 of 255. */
    public void setAccentColor(int color) {
        trackPaint.setColor(ColorUtils.setAlphaComponent(color, 40));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** Sweeps from the current fraction to level percent after delay ms, over duration ms. */
    public void animateLevel(int level, long delay, long duration) {
        // The level is clamped: 150 gives 1, −5 gives 0 and 42 gives 0.42.
        float target = Math.max(0f, Math.min(1f, level / 100f));
        if (levelAnimator != null) levelAnimator.cancel();
        // Starting from the current sweepFraction means a new level set mid-sweep carries on from
        // where the arc stands.
        levelAnimator = ValueAnimator.ofFloat(sweepFraction, target);
        levelAnimator.setStartDelay(delay);
        levelAnimator.setDuration(duration);
        levelAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        levelAnimator.addUpdateListener(new HeroAnimatorUpdater(2, this));
        levelAnimator.start();
    }

    @Override public final void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0f) return;
        // Insetting by the full stroke width keeps the round-capped stroke inside the view. A
        // 300×200 view with an 18 px stroke gives a box from (68,18) to (232,182).
        float inset = trackPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2f + inset;
        float top = (getHeight() - size) / 2f + inset;
        arcRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        // 135° is the bottom-left in Android's clockwise-from-3-o'clock angles, and a 270° sweep
        // ends at the bottom-right, leaving a 90° gap at the bottom.
        canvas.drawArc(arcRect, 135f, 270f, false, trackPaint);
        // At zero nothing is drawn over the track.
        if (sweepFraction > 0f) {
            canvas.drawArc(arcRect, 135f, 270f * sweepFraction, false, progressPaint);
        }
    }

    @Override public final void onDetachedFromWindow() {
        // Clearing the field lets the next animateLevel start without a stale animator to cancel.
        if (levelAnimator != null) { levelAnimator.cancel(); levelAnimator = null; }
        super.onDetachedFromWindow();
    }
}
