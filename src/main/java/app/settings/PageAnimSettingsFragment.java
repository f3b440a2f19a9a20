/*
 * Builds the page animation settings section, which has two picker rows and one switch. The picker
 * rows show the current launch and return animation labels as subtitles and open their pickers
 * through AnimPickerOpener. The switch reads and writes the "pref_other_pages_anim" flag through
 * PageAnimSettingsListener type 0. The row views are kept in fields so their subtitles can be
 * refreshed later.
 */
package app.settings;

import android.widget.LinearLayout;

import zennotec.launcher.opus.R;
import app.icon.IconUtils;

public class PageAnimSettingsFragment extends BaseSettingsFragment {
    public SettingRowViews launchAnimPicker;
    public SettingRowViews returnAnimPicker;

    @Override
    public final int getTitleResId() {
        return R.string.opus_menu_anim;
    }

    @Override
    public final void addContent() {
        LinearLayout addSection = addSection();
        this.launchAnimPicker = addIconRow(addSection, R.string.set_open_anim, IconUtils.getLaunchAnimLabel(f0()), true, new AnimPickerOpener(this, 0));
        this.returnAnimPicker = addIconRow(addSection, R.string.return_animation_title, IconUtils.getReturnAnimLabel(f0()), true, new AnimPickerOpener(this, 1));
        String D = D(R.string.set_other_page_anim_desc);
        // The switch starts from the stored flag and defaults to on if the flag was never written.
        // This is the same file and key that PageAnimSettingsListener.onChanged writes.
        boolean z = f0().getApplicationContext().getSharedPreferences("opus_prefs", 0).getBoolean("pref_other_pages_anim", true);
        PageAnimSettingsListener pageAnimSettingsListener = new PageAnimSettingsListener(this, 0);
        addSwitchRow(addSection, R.string.set_other_page_anim_title, D, z, pageAnimSettingsListener);
    }

    @Override
    public final void onContentRefreshed() {
        // The row fields stay null until addContent has run, so a refresh before that point only
        // skips the update.
        SettingRowViews settingRowViews = this.launchAnimPicker;
        if (settingRowViews != null) {
            settingRowViews.setSubtitle(IconUtils.getLaunchAnimLabel(f0()));
        }
        SettingRowViews settingRowViews2 = this.returnAnimPicker;
        if (settingRowViews2 != null) {
            settingRowViews2.setSubtitle(IconUtils.getReturnAnimLabel(f0()));
        }
    }
}
