/*
 * Pairs the settings activity with a kind (0 for ambient delay, 1 for auto-dismiss) that
 * SettingsClickListener passes to showTimeoutPicker; this class holds the data and has no
 * behavior.
 */
package app.charging.hud;

import zennotec.launcher.opus.hud.charging.OpusChargingHudSettingsActivity;

public final class ToggleTarget {

    public final int kind; // 0 = ambientPrefListener, 1 = autoDismissPrefListener
    public final OpusChargingHudSettingsActivity activity;

    public ToggleTarget(OpusChargingHudSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

}
