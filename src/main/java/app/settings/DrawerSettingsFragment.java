/*
 * Builds the drawer settings page. It has one row whose action opens the layout picker and whose
 * subtitle shows the current drawer layout label, plus three switches bound to drawer preferences.
 * It recomputes that subtitle whenever the content is refreshed.
 */
package app.settings;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

public class DrawerSettingsFragment extends BaseSettingsFragment {
    /**
     * Null until addContent runs, so onContentRefreshed skips the subtitle update before the page
     * is built.
     */
    public SettingRowViews appCountPref;

    @Override
    public final void onContentRefreshed() {
        SettingRowViews settingRowViews = this.appCountPref;
        if (settingRowViews != null) {
            settingRowViews.setSubtitle(app.icon.IconUtils.getDrawerLayoutLabel(f0()));
        }
    }

    @Override
    public final void addContent() {
        LinearLayout section = addSection();
        SharedPreferences preferences = getPrefs();
        this.appCountPref = addIconRow(section, 2131952822, app.icon.IconUtils.getDrawerLayoutLabel(f0()), true, new ActionDispatcher(0, this));
        // Each switch reads its key with a default of true, the same key its
        // DrawerPrefChangeListener writes; modes 0, 1 and 2 pair with app search, the alphabet
        // index and the category filter.
        addSwitchRow(section, 2131952823, D(2131952824), preferences.getBoolean("drawer_app_search", true), new DrawerPrefChangeListener(this, preferences, 0));
        addSwitchRow(section, 2131952807, D(2131952808), preferences.getBoolean("drawer_alphabet_index", true), new DrawerPrefChangeListener(this, preferences, 1));
        addSwitchRow(section, 2131952817, D(2131952818), preferences.getBoolean("drawer_category_filter", true), new DrawerPrefChangeListener(this, preferences, 2));
    }

    @Override
    public final int getTitleResId() {
        return 2131952890;
    }
}
