/*
 * Saves one HeroSettingsFragment switch and announces the change, chosen by kind. Kind 0 saves
 * hero_show_app_labels and broadcasts HERO_LABELS_CHANGED with the value under show_labels. Other
 * kinds save opus.hub_indicator.enabled and send HUB_INDICATOR_CHANGED through the fragment. The
 * prefs passed in must be the file that holds that key, which HeroSettingsFragment arranges.
 */
package app.settings;

import android.content.Intent;
import android.content.SharedPreferences;

import broadcast.BroadcastHelper;

public final class SwitchToggleListener implements OnToggleListener {
    public final int kind;
    public final HeroSettingsFragment owner;
    public final SharedPreferences prefs;

    public SwitchToggleListener(HeroSettingsFragment owner, SharedPreferences prefs, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.prefs = prefs;
    }

    @Override
    public final void onChanged(boolean value) {
        switch (kind) {
            case 0: {
                SharedPreferences prefs = this.prefs;
                // commit() writes to disk before the broadcast is sent. The default branch uses
                // apply(), whose in-memory update is also complete before its broadcast.
                prefs.edit().putBoolean("hero_show_app_labels", value).commit();
                Intent intent = new Intent("opus.action.HERO_LABELS_CHANGED");
                intent.putExtra("show_labels", value);
                BroadcastHelper.getInstance(owner.f0()).sendBroadcast(intent);
                break;
            }
            default: {
                BaseSettingsFragment fragment = owner;
                fragment.getClass();
                SharedPreferences.Editor editor = prefs.edit().putBoolean("opus.hub_indicator.enabled", value);
                editor.apply();
                fragment.sendLocalBroadcast("opus.action.HUB_INDICATOR_CHANGED");
            }
        }
    }
}
