/*
 * Draws a pill-shaped progress bar: a translucent track across the full width, and a
 * highlight-colored fill sized by a fraction from 0 to 1. setFraction clamps the input and either
 * sets it at once or starts a 420 ms decelerating animation from the current value. The animator
 * is cancelled before each new value and again on detach, so only one runs at a time and none
 * outlive the view.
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

import app.wallpaper.ui.SharedState;

import app.search.HeroAnimatorUpdater;

public final class OpusMicroBarView extends View {
    public static final int INITIAL_STATE;
    /**
     * Both paints use flag 1, anti-aliasing, so the rounded pill ends draw smoothly.
     */
    public final Paint fillPaint = new Paint(1);
    public final Paint progressPaint = new Paint(1);
    public final RectF barRect = new RectF();
    public float fraction = 0f;
    public ValueAnimator fractionAnimator;

    static {
        INITIAL_STATE = 0;
    }

    public OpusMicroBarView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        progressPaint.setStyle(Paint.Style.FILL);
        ThemeManager tm = ThemeManager.getInstance(ctx);
        // Alpha 40 of 255 makes the track a faint version of the theme background, so the
        // highlight fill stands out against it.
        int hudBg = ColorUtils.setAlphaComponent(tm.getBackgroundColor(), 40);
        int hudHl = tm.getHighlightColor();
        fillPaint.setColor(hudBg);
        progressPaint.setColor(hudHl);
        invalidate();
    }

    public void setFraction(float fraction) {
        // Input is clamped first, so 1.2 becomes 1 and -0.3 becomes 0 before any animation is set
        // up.
        float clamped = Math.max(0f, Math.min(1f, fraction));
        if (fractionAnimator != null) { fractionAnimator.cancel(); fractionAnimator = null; }
        // Animate length changes with a decelerate ease-out
        if (SharedState.getInstance(getContext()).active
                || Math.abs(clamped - this.fraction) < 0.005f) {
            this.fraction = clamped;
            invalidate();
            return;
        }
        fractionAnimator = ValueAnimator.ofFloat(this.fraction, clamped);
        fractionAnimator.setDuration(420L);
        fractionAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        // The update listener is given this view, so each animation frame can reach the bar while
        // the animator runs.
        fractionAnimator.addUpdateListener(new HeroAnimatorUpdater(3, this));
        fractionAnimator.start();
    }


    @Override public final void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        if (h <= 0f || w <= 0f) return;
        // A corner radius of half the height turns both ends into half circles.
        float r = h / 2f; // smooth pill corners
        barRect.set(0, 0, w, h);
        canvas.drawRoundRect(barRect, r, r, fillPaint);
        // A fraction of 0 draws only the track, with no highlight segment.
        if (!(fraction <= 0f)) {
            // At 200 px wide and 8 px tall, a fraction of 0.02 would be 4 px, so it is raised to 8
            // px, which keeps a full round cap.
            float fw = Math.max(h, w * fraction); // minimum width = height (pill cap)
            barRect.set(0, 0, fw, h);
            canvas.drawRoundRect(barRect, r, r, progressPaint);
        }
    }

    @Override public final void onDetachedFromWindow() {
        if (fractionAnimator != null) { fractionAnimator.cancel(); fractionAnimator = null; }
        super.onDetachedFromWindow();
    }
}
