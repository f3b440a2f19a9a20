/*
 * Draws a small mode toggle: in normal mode a ring with a faint 60° accent arc, and in immersive
 * mode a hidden ring with a pulsing inner outline. Animation state lives in float fields that
 * onDraw reads (pulseScale, arcAngle, ringAlpha, dotScale, dotAlpha), with animators built on
 * ImmersiveToggleUpdater listeners tagged 0 (pulse), 1 (spin) and 2 (press). Every restart path
 * cancels and nulls the spin and pulse animators and resets pulseScale to 1, then starts the pulse
 * if immersive or the spin otherwise. Neither starts while SharedState.active is set, and the spin
 * does not start in the classic theme. Attaching registers stateListener and schedules a delayed
 * ActionDispatcher on the main thread, and detaching undoes both.
 */
package zennotec.launcher.opus.view;

import app.theme.ThemeManager;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.settings.ActionDispatcher;

import app.wallpaper.ui.EmptyTask;
import app.wallpaper.ui.TaskSource;
import app.wallpaper.ui.SharedState;

import app.anim2.ToggleBounceListener;
import app.anim2.ImmersiveToggleUpdater;

public class ImmersiveToggleView extends View {

    public static final int DEFAULT_FLAG = 0;

    public boolean immersive = false;
    /**
     * Set by playPressAnimation and cleared by setImmersiveState and by attach or detach. While
     * set, further presses and applyColors restarts are ignored.
     */
    public boolean transitioning = false;
    public float ringRadius;
    public float ringAlpha = 1f;
    public float pulseScale = 1f;
    public float dotScale = 1f;
    public float arcAngle = 0f;
    public float dotAlpha = 0f;

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();

    public ValueAnimator spinAnimator;
    public ValueAnimator pulseAnimator;
    public ObjectAnimator stateAnimator;
    private ValueAnimator pressAnimator;
    public ActionDispatcher pendingTask;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ceiling for ring and inner-outline alpha: 200 in the classic theme, 255 otherwise. onDraw
     * multiplies it by ringAlpha or pulseScale.
     */
    public int maxAlpha = 255;

    /**
     * The same instance is added on attach and removed on detach, so removal matches registration.
     */
    public final TaskSource stateListener = new EmptyTask();

    public ImmersiveToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ImmersiveToggleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public final void applyColors(int baseColor, int accentColor) {
        ThemeManager theme = ThemeManager.getInstance(getContext());
        boolean isClassic = theme.isClassic();
        // Classic uses plain black or white for the ring depending on dark mode; other themes use
        // the passed base color.
        int ringColor = isClassic ? (theme.isDark() ? Color.BLACK : Color.WHITE) : baseColor;
        ringPaint.setColor(ringColor);
        maxAlpha = isClassic ? 200 : 255;
        // The arc takes the accent's RGB with its alpha forced opaque, since onDraw sets the arc
        // alpha itself.
        int arcColor = Color.argb(255, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
        arcPaint.setColor(arcColor);
        dotPaint.setColor(accentColor);
        // From the constructor the view is not attached yet, so only paints change. Later calls
        // restart the current mode's animation so a switch to or from classic takes effect.
        if (isAttachedToWindow() && !transitioning) {
            if (spinAnimator != null) {
                spinAnimator.cancel();
                spinAnimator = null;
            }
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
            pulseScale = 1f;
            if (immersive) {
                startPulse();
            } else {
                startSpin();
            }
        }
        invalidate();
    }

    public final void cancelPendingTask() {
        if (pendingTask != null) {
            // Removes the queued runnable so it cannot fire after it has been replaced or after
            // detach.
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }
        if (stateAnimator != null) {
            stateAnimator.cancel();
            stateAnimator = null;
        }
    }

    public final void initPaints() {
        float density = getResources().getDisplayMetrics().density;
        // This value is used as the stroke width of both ring and arc, 1.5 dp.
        float fontSize = 1.5f * density;
        ringRadius = 9f * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(fontSize);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(fontSize);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStyle(Paint.Style.FILL);
        ThemeManager theme = ThemeManager.getInstance(getContext());
        applyColors(theme.getBackgroundColor(), theme.getHighlightColor());
    }

    public final void schedulePendingTask() {
        // Keeps at most one dispatcher queued; a new call replaces the old one.
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        pendingTask = new ActionDispatcher(14, this);
        // Runs on the main looper 1000 ms later.
        handler.postDelayed(pendingTask, 1000);
    }

    public final void startPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        pulseScale = 1f;
        SharedState state = SharedState.getInstance(getContext());
        // While SharedState is active the view stays still at pulseScale 1.
        if (state.active) {
            return;
        }
        // Breathes between 0.6 and 1 over 4 s each way. In onDraw that is an inner-outline alpha
        // of 153–255, or 120–200 in classic.
        pulseAnimator = ValueAnimator.ofFloat(0.6f, 1f);
        pulseAnimator.setDuration(4000);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.addUpdateListener(new ImmersiveToggleUpdater(this, 0));
        pulseAnimator.start();
    }

    public final void startSpin() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        SharedState state = SharedState.getInstance(getContext());
        if (state.active) {
            return;
        }
        ThemeManager theme = ThemeManager.getInstance(getContext());
        // Classic has no arc, so there is nothing to spin.
        if (theme.isClassic()) {
            return;
        }
        spinAnimator = ValueAnimator.ofFloat(0f, 360f);
        spinAnimator.setDuration(4000);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.addUpdateListener(new ImmersiveToggleUpdater(this, 1));
        spinAnimator.start();
    }

    public final void playPressAnimation() {
        // Ignores repeated taps until the current press finishes.
        if (transitioning) {
            return;
        }
        transitioning = true;
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        pulseScale = 1f;
        cancelPendingTask();

        setAlpha(0.85f);

        // When SharedState is active, the view drops straight to normal mode with no press
        // animation. That also clears transitioning.
        if (SharedState.getInstance(getContext()).active) {
            setImmersiveState(false);
            schedulePendingTask();
            return;
        }

        float density = getResources().getDisplayMetrics().density;
        // Runs from 1 to 1.1 over 100 ms. ToggleBounceListener receives 5 dp and 9 dp, where 9 dp
        // equals the resting ringRadius.
        ValueAnimator shrink = ValueAnimator.ofFloat(1f, 1.1f);
        shrink.setDuration(100);
        shrink.setInterpolator(new AccelerateInterpolator());
        shrink.addUpdateListener(new ImmersiveToggleUpdater(this, 2));
        shrink.addListener(new ToggleBounceListener(this, 5f * density, 9f * density));
        // Kept so detach can cancel an interrupted press.
        pressAnimator = shrink;
        shrink.start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A press cut off by an earlier detach must not block taps after reattaching.
        transitioning = false;

        SharedState state = SharedState.getInstance(getContext());
        state.addListener(stateListener);
        if (immersive) {
            startPulse();
        } else {
            startSpin();
        }
        // Dimmed to 0.4 while SharedState is active; otherwise 0.85, with a fresh dispatcher
        // queued for one second later.
        if (SharedState.getInstance(getContext()).active) {
            setAlpha(0.4f);
        } else {
            cancelPendingTask();
            setAlpha(0.85f);
            schedulePendingTask();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        transitioning = false;
        SharedState state = SharedState.getInstance(getContext());
        state.removeListener(stateListener);
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        pulseScale = 1f;
        if (pressAnimator != null) {
            // A press cut off here still leaves immersive mode, at the values its bounce ends on.
            if (pressAnimator.isStarted()) {
                immersive = false;
                ringAlpha = 1f;
                dotScale = 1f;
            }
            // Listeners are removed first because cancel also fires end callbacks, which would
            // otherwise run the bounce's completion on a detached view.
            pressAnimator.removeAllListeners();
            pressAnimator.cancel();
            pressAnimator = null;
        }
        cancelPendingTask();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        // The inner dot is 5 dp scaled by dotScale, and the outline drawn at the end uses the same
        // radius.
        float centerDotRadius = 5f * density * dotScale;

        // The filled accent dot is skipped while dotAlpha is 0, which setImmersiveState sets.
        if (dotAlpha > 0f) {
            dotPaint.setAlpha((int) (dotAlpha * 255));
            canvas.drawCircle(cx, cy, centerDotRadius, dotPaint);
        }

        // In immersive mode ringAlpha is 0, so only the final inner outline is drawn.
        if (ringAlpha > 0f) {
            ringPaint.setAlpha((int) (ringAlpha * maxAlpha));
            canvas.drawCircle(cx, cy, ringRadius, ringPaint);

            ThemeManager theme = ThemeManager.getInstance(getContext());
            if (theme.isClassic()) {
                ringPaint.setAlpha((int) (pulseScale * maxAlpha));
                canvas.drawCircle(cx, cy, centerDotRadius, ringPaint);
                // Classic draws the inner outline here and returns, giving the same result as
                // falling through minus the arc.
                return;
            } else {

                float arcLength = 60f;
                arcBounds.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
                // The arc is 30% of ring opacity, e.g. 76 when ringAlpha is 1.
                int arcColorAlpha = (int) (ringAlpha * 0.3f * 255);
                arcPaint.setAlpha(arcColorAlpha);
                canvas.drawArc(arcBounds, arcAngle, arcLength, false, arcPaint);
            }
        }

        ringPaint.setAlpha((int) (pulseScale * maxAlpha));
        canvas.drawCircle(cx, cy, centerDotRadius, ringPaint);
    }

    public void setImmersiveState(boolean isImmersive) {
        this.immersive = isImmersive;
        // Clears the press lock, so this is how a press animation or the active-state shortcut
        // completes.
        this.transitioning = false;
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        pulseScale = 1f;

        float density = getResources().getDisplayMetrics().density;
        // Resets all animated values to their resting state, so no leftover press scale or arc
        // position carries over.
        ringRadius = 9f * density;
        // 0 hides the ring in immersive mode.
        ringAlpha = isImmersive ? 0f : 1f;
        pulseScale = 1f;
        dotScale = 1f;
        arcAngle = 0f;
        dotAlpha = 0f;
        // When detached, onAttachedToWindow starts the right animation later.
        if (isAttachedToWindow()) {
            if (immersive) {
                startPulse();
            } else {
                startSpin();
            }
        }
        invalidate();
    }
}
