/*
 * Handles the flashlight fragment's two buttons. Mode 0 toggles the light, or, when auto-off is
 * on, stops it and forces the light off. Any other mode steps to the next auto-off duration, saves
 * it and restarts the countdown when that duration applies.
 */
package app.calendar;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

import app.wallpaper.ui.RingerStateMonitor;
import feedback.ViewFeedback;

// Click handler for the flashlight fragment; the mode selects the action.
public final class FlashlightClickListener implements View.OnClickListener {
    public final FlashlightFragment owner;
    public final int mode;

    public FlashlightClickListener(FlashlightFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // A device without a camera id gets no feedback and no change.
                if (RingerStateMonitor.getInstance(owner.f0()).cameraId == null) return;
                ViewFeedback.perform(v);
                // In this case the tap ends auto-off: it removes the runnable, unchecks the switch
                // and turns the light off instead of toggling it.
                if (owner.autoOffEnabled) {
                    owner.autoOffEnabled = false;
                    owner.bgHandler.removeCallbacks(owner.autoOffRunnable);
                    Switch sw = owner.torchSwitch;
                    if (sw != null) sw.setChecked(false);
                    RingerStateMonitor.getInstance(owner.f0()).setEnabled(false);
                } else {
                    RingerStateMonitor mgr = RingerStateMonitor.getInstance(owner.f0());
                    mgr.setEnabled(!mgr.enabled);
                }
                break;
            default:
                // Cycle through the auto-off timer choices
                owner.timerIndex = (owner.timerIndex + 1) % 4;
                owner.f0().getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                        .edit().putInt("flashlight_auto_off", FlashlightFragment.timerMinutes[owner.timerIndex]).commit();
                // Any running countdown is cancelled first; a new one starts only if the light is
                // on and the chosen minutes are above zero.
                owner.cancelAutoOffTimer();
                owner.updateTimerText();
                if (RingerStateMonitor.getInstance(owner.f0()).enabled && FlashlightFragment.timerMinutes[owner.timerIndex] > 0)
                    owner.startAutoOffTimer();
                break;
        }
    }
}
