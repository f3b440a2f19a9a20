/*
 * Handles taps on two kinds of option rows, chosen by constructor. Mode 0 opens an app through
 * MainActivity.openAppOrUnlock with a package and a time value. Mode 1 stores a charging HUD delay
 * picked in a sheet: ToggleTarget kind 0 sets the ambient delay and any other kind sets the
 * auto-dismiss delay. The value is committed, read back and shown as its matching label on the
 * settings activity row, and then the sheet is dismissed. Both modes start with a tap haptic.
 */
package app.wallpaper.ui;

import android.view.View;
import android.widget.TextView;

import app.charging.hud.ToggleTarget;
import app.feedback.HapticFeedbackHelper;
import sheet.SheetDialog;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.hud.charging.OpusChargingHudSettingsActivity;

public final class HudOptionClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * target holds a MainActivity or a ToggleTarget, and extra holds a package name or a
     * SheetDialog, paired by constructor with mode. onClick casts them by mode.
     */
    public final Object target;
    public final Object extra;
    public final long timeMillis;

    public HudOptionClickListener(MainActivity mainActivity, String packageName, long timeMillis) {
        this.mode = 0;
        this.target = mainActivity;
        this.extra = packageName;
        this.timeMillis = timeMillis;
    }

    public HudOptionClickListener(ToggleTarget toggleTarget, long timeMillis, SheetDialog sheet) {
        this.mode = 1;
        this.target = toggleTarget;
        this.timeMillis = timeMillis;
        this.extra = sheet;
    }

    @Override
    public final void onClick(View v) {
        // Any mode other than 0 takes the sheet path.
        switch (this.mode) {
            case 0: {
                MainActivity mainActivity = (MainActivity)this.target;
                String packageName = (String)this.extra;
                long timeMillis = this.timeMillis;
                HapticFeedbackHelper.tap(v);
                mainActivity.openAppOrUnlock(packageName, timeMillis, v);
                return;
            }
            default: {
                ToggleTarget toggleTarget = (ToggleTarget)this.target;
                long timeMillis = this.timeMillis;
                SheetDialog sheetDialog = (SheetDialog)this.extra;
                HapticFeedbackHelper.tap(v);
                switch (toggleTarget.kind) {
                    case 0: {
                        OpusChargingHudSettingsActivity opusChargingHudSettingsActivity = toggleTarget.activity;
                        // commit writes synchronously, so the readback sees the new value. The
                        // 20000 default applies only when the key is missing.
                        opusChargingHudSettingsActivity.getSharedPreferences("opus_prefs", 0).edit().putLong("opus.pref.charging_hud_ambient_delay_ms", timeMillis).commit();
                        long readback = opusChargingHudSettingsActivity.getSharedPreferences("opus_prefs", 0).getLong("opus.pref.charging_hud_ambient_delay_ms", 20000L);
                        TextView textView = opusChargingHudSettingsActivity.ambientRowValue;
                        // When the row view is null, only the preference is written.
                        if (textView != null) {
                            // Scans every entry. A stored value not in the table shows labels[0].
                            long[] values = OpusChargingHudSettingsActivity.AMBIENT_DELAYS_MS;
                            String[] labels = OpusChargingHudSettingsActivity.AMBIENT_DELAY_LABELS;
                            String selLabel = labels[0];
                            for (int i = 0; i < values.length; ++i) {
                                if (values[i] == readback) {
                                    selLabel = labels[i];
                                    break;
                                }
                            }
                            textView.setText(selLabel);
                        }
                        break;
                    }
                    default: {
                        OpusChargingHudSettingsActivity opusChargingHudSettingsActivity = toggleTarget.activity;
                        opusChargingHudSettingsActivity.getSharedPreferences("opus_prefs", 0).edit().putLong("opus.pref.charging_hud_auto_dismiss_ms", timeMillis).commit();
                        // Same write-then-read order for the auto-dismiss key, with a 30000
                        // default.
                        long readbackLong = opusChargingHudSettingsActivity.getSharedPreferences("opus_prefs", 0).getLong("opus.pref.charging_hud_auto_dismiss_ms", 30000L);
                        TextView textView = opusChargingHudSettingsActivity.dismissRowValue;
                        if (textView != null) {
                            long[] values = OpusChargingHudSettingsActivity.DISMISS_DELAYS_MS;
                            String[] labels = OpusChargingHudSettingsActivity.DISMISS_DELAY_LABELS;
                            String selLabel = labels[0];
                            // Only the first four table entries are compared, and labels[0] stays
                            // when none match. For example, a stored value equal to values[2]
                            // shows labels[2].
                            for (int i = 0; i < 4; ++i) {
                                if (values[i] == readbackLong) {
                                    selLabel = labels[i];
                                    break;
                                }
                            }
                            textView.setText(selLabel);
                        }
                        break;
                    }
                }
                // The sheet closes after either delay is saved, even when no label row exists.
                sheetDialog.dismiss();
            }
        }
    }
}
