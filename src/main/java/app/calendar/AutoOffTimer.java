/*
 * Counts the flashlight auto-off period down in one-second ticks, storing the remaining
 * milliseconds on the owning fragment and redrawing its timer label on each tick. At the end it
 * clears the fragment's timer state, switches the light off through RingerStateMonitor and redraws
 * the label.
 */
package app.calendar;

import android.os.CountDownTimer;

import app.wallpaper.ui.RingerStateMonitor;

// Flashlight auto-off countdown; ticks every second and switches the light off when done.
public final class AutoOffTimer extends CountDownTimer {
    public final FlashlightFragment owner;

    public AutoOffTimer(FlashlightFragment owner, long millis) {
        super(millis, 1000);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        final FlashlightFragment self = owner;
        self.timerRemainingMillis = millisUntilFinished;
        self.updateTimerText();
    }

    @Override
    public void onFinish() {
        final FlashlightFragment self = owner;
        self.timerActive = false;
        self.timerRemainingMillis = 0;
        RingerStateMonitor.getInstance(self.f0()).setEnabled(false);
        self.updateTimerText();
    }
}
