/*
 * Serves as the callback for two kinds of setting. Type 1 or 2 refreshes the launch or return
 * picker subtitle after a picker reports a change. Type 0 handles the "other pages" switch by
 * storing the new value and broadcasting it.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;

import app.icon.IconUtils;

public final class PageAnimSettingsListener implements OnToggleListener, ColorChangeListener {
    public final int type;
    public final PageAnimSettingsFragment fragment;

    public PageAnimSettingsListener(PageAnimSettingsFragment pageAnimSettingsFragment, int i) {
        this.type = i;
        this.fragment = pageAnimSettingsFragment;
    }

    @Override // pages.ColorChangeListener
    public void refreshAnimPickers() {
        // Type 1 refreshes the launch row. Every other type, including 2 from AnimPickerOpener,
        // refreshes the return row.
        switch (this.type) {
            case 1:
                this.fragment.launchAnimPicker.setSubtitle(IconUtils.getLaunchAnimLabel(this.fragment.f0()));
                return;
            default:
                this.fragment.returnAnimPicker.setSubtitle(IconUtils.getReturnAnimLabel(this.fragment.f0()));
                return;
        }
    }

    @Override // app.settings.OnToggleListener
    public void onChanged(boolean z) {
        Context f0 = this.fragment.f0();
        // commit() writes to disk synchronously, so the value is already saved when the broadcast
        // below goes out and any receiver that reads the preference sees it.
        f0.getApplicationContext().getSharedPreferences("opus_prefs", 0).edit().putBoolean("pref_other_pages_anim", z).commit();
        broadcast.BroadcastHelper.getInstance(f0).sendBroadcast(new Intent("opus.action.OTHER_PAGES_ANIM_CHANGED").putExtra("value", z));
    }
}
