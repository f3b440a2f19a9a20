/*
 * Handles the two switches of the flashlight fragment. Mode 0 starts or stops the auto-off
 * runnable on the background handler and, while the settings panel is visible, relabels it from
 * the switch and light state. Any other mode raises the window to full brightness, saving the
 * previous value for restoreBrightness.
 */
package app.calendar;

import zennotec.launcher.opus.R;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.wallpaper.ui.RingerStateMonitor;
import app.splash.BackgroundTask;

// Switch handler for the flashlight fragment; the mode selects the switch.
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final FlashlightFragment owner;
    public final int mode;

    public CheckedChangeListener(FlashlightFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        switch (mode) {
            case 0:
                final FlashlightFragment self = owner;
                BackgroundTask autoOffRunnable = self.autoOffRunnable;
                self.autoOffEnabled = isChecked;
                // Removing before posting keeps at most one copy queued, and flashState is set to
                // 0 before the runnable's first run.
                if (isChecked) { self.bgHandler.removeCallbacks(autoOffRunnable); self.flashState = 0; self.bgHandler.post(autoOffRunnable); }
                else self.bgHandler.removeCallbacks(autoOffRunnable);
                // Update the label while the panel is visible
                View sv = self.settingsScroll;
                if (sv != null && sv.getVisibility() == View.VISIBLE) {
                    boolean on = RingerStateMonitor.getInstance(self.f0()).enabled;
                    // The timed-pulse label needs both the switch and the light on; otherwise the
                    // label reflects only whether the light is on.
                    TextView st = self.scrollLabel; if (st != null) st.setText(isChecked && on ? self.D(R.string.flashlight_timed_pulse) : self.D(on ? R.string.flashlight_signal_click_on : R.string.flashlight_signal_click_off));
                }
                break;
            default:
                FlashlightFragment self2 = owner;
                self2.brightnessBoosted = isChecked;
                if (isChecked) {
                    // With no activity, the flag is still set, but nothing changes on screen.
                    if (self2.x() != null) {
                        android.view.WindowManager.LayoutParams lp = self2.x().getWindow().getAttributes();
                        // The old brightness is saved before it is overwritten so
                        // restoreBrightness can put it back; 1f is the window maximum.
                        self2.originalBrightness = lp.screenBrightness;
                        lp.screenBrightness = 1f;
                        self2.x().getWindow().setAttributes(lp);
                        View sv2 = self2.settingsScroll;
                        if (sv2 != null) sv2.setBackgroundColor(Color.WHITE);
                    }
                } else self2.restoreBrightness();
                break;
        }
    }
}
