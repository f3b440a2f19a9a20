/*
 * Runs a background view on a timer. The constructor binds a Handler to the creating thread's
 * looper and copies the theme levels. start posts tickTask after a delay taken from the view or
 * from the saved motion preset, resume posts it again only while active, and stop clears the flags
 * and removes the pending post. Subclasses supply advanceFrame and releaseResources and may
 * override getDelayMillis, onResume and onPause. shouldTick lets animation callbacks skip redraws
 * that arrive too close together.
 */
package animated;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.opus.launcher.TaskRunner;
import app.theme.ThemeManager;

public abstract class AnimatedBackgroundView extends View {

    /**
     * Copied from ThemeManager at construction, as is overlayLevel; both keep their old values
     * until refreshSettings reads them again.
     */
    public int alphaLevel;

    public int overlayLevel;

    public final Handler handler;

    public final Looper looper;

    public final TaskRunner tickTask;

    public boolean attached = false;

    /**
     * start, stop and resume all clear this; if it is true when resume runs, that call also runs
     * the onResume hook once.
     */
    public boolean resumePending = false;

    /**
     * Set by start and cleared by stop; resume does nothing while it is false, so a view that was
     * never started, or was stopped, stays idle.
     */
    public boolean active = false;

    /**
     * Uptime in ms of the last call that shouldTick accepted.
     */
    public long lastTickTime = 0;

    public AnimatedBackgroundView(Context context) {
        super(context);
        Looper myLooper = Looper.myLooper();
        // Looper.myLooper returns null on a thread without a looper, so the main looper is used
        // there and posted ticks can still run.
        this.looper = myLooper == null ? Looper.getMainLooper() : myLooper;
        this.handler = new Handler(this.looper);
        this.tickTask = new TaskRunner(4, this);
        ThemeManager themeManager = ThemeManager.getInstance(context);
        this.alphaLevel = themeManager.getAlphaLevel();
        this.overlayLevel = themeManager.getOverlayLevel();
        setLayerType(2, null);
        setClickable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public abstract void advanceFrame();

    /**
     * Half opacity while the theme is dimmed, full otherwise; the setting is read again from
     * ThemeManager on every call.
     */
    public float getBaseAlpha() {
        return ThemeManager.getInstance(getContext()).isDimmed() ? 0.5f : 1.0f;
    }

    /**
     * Default delay of 8 s; subclasses can override it, but a non-zero motion preset replaces it
     * in both start and resume.
     */
    public long getDelayMillis() {
        return 8000L;
    }

    public abstract void releaseResources();

    public final void start() {
        this.active = true;
        this.resumePending = false;
        // Removing any pending tick first keeps repeated start calls from queueing several ticks.
        this.handler.removeCallbacks(this.tickTask);
        Context context = getContext();
        long delay = getDelayMillis();
        int preset = context.getApplicationContext().getSharedPreferences("opus_prefs", 0).getInt("livebg_motion_preset", 0);
        // A stored preset outside 0 to 4 falls back to 0, so a stored 7 uses getDelayMillis and
        // the array index below stays between 1 and 4.
        if (preset < 0 || preset >= 5) {
            preset = 0;
        }
        // A non-default motion preset overrides the view's own delay.
        if (preset != 0) {
            delay = LiveBackgroundPrefs.refreshIntervals[preset];
        }
        // A delay of -1 means no tick is scheduled.
        if (delay == -1) {
            return;
        }
        this.handler.postDelayed(this.tickTask, delay);
    }

    public void onResume() {
    }

    public final void stop() {
        this.active = false;
        this.resumePending = false;
        this.handler.removeCallbacks(this.tickTask);
    }

    public void onPause() {
    }

    public void refreshSettings() {
        ThemeManager themeManager = ThemeManager.getInstance(getContext());
        this.alphaLevel = themeManager.getAlphaLevel();
        this.overlayLevel = themeManager.getOverlayLevel();
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false means this view never consumes a touch, so every event goes back up to
        // the parent.
        return false;
    }

    public final void resume() {
        // Only a started view posts the tick again; the delay is chosen exactly as in start.
        if (this.active) {
            this.handler.removeCallbacks(this.tickTask);
            Context context = getContext();
            long delay = getDelayMillis();
            int preset = context.getApplicationContext().getSharedPreferences("opus_prefs", 0).getInt("livebg_motion_preset", 0);
            if (preset < 0 || preset >= 5) {
                preset = 0;
            }
            if (preset != 0) {
                delay = LiveBackgroundPrefs.refreshIntervals[preset];
            }
            if (delay != -1) {
                this.handler.postDelayed(this.tickTask, delay);
            }
            if (this.resumePending) {
                this.resumePending = false;
                onResume();
            }
        }
    }

    // Limits redraws to one every 42 ms.
    public final boolean shouldTick() {
        long uptimeMillis = SystemClock.uptimeMillis();
        // Example: with the last tick at 1000 ms, a call at 1030 returns false and keeps 1000,
        // while a call at 1042 returns true and stores 1042.
        if (uptimeMillis - this.lastTickTime < 42) {
            return false;
        }
        this.lastTickTime = uptimeMillis;
        return true;
    }
}
