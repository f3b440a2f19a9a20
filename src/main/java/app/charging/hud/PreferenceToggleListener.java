/*
 * Saves the state of one of two charging HUD settings switches, telemetry or time-to-full, to the
 * private preference file. The key is chosen by the kind given at construction, and any kind other
 * than 0 writes the time-to-full key.
 */
package app.charging.hud;

import android.content.Context;
import android.widget.CompoundButton;

import zennotec.launcher.opus.hud.charging.OpusChargingHudSettingsActivity;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind; // 0 = telemetrySwitch, otherwise ttfSwitch
    public final OpusChargingHudSettingsActivity activity;

    public PreferenceToggleListener(OpusChargingHudSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        switch (kind) {
            case 0:
                // commit writes synchronously on the calling thread; its success result is
                // ignored.
                activity.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("opus.pref.charging_hud_show_telemetry", checked)
                        .commit();
                break;
            default:
                activity.getSharedPreferences("opus_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("opus.pref.charging_hud_show_ttf", checked)
                        .commit();
                break;
        }
    }
}
