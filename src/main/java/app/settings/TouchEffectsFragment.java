/*
 * Adds a touch-effects settings section with two switches backed by shared preferences that
 * default to on. onContentRefreshed disables both while the classic theme is active and gives
 * their rows a separate click handler.
 */
package app.settings;

import zennotec.launcher.opus.R;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

import app.dispatch.ClickDispatcher;
import app.prefs.PreferenceChangeListener;
import app.theme.ThemeManager;

public class TouchEffectsFragment extends BaseSettingsFragment {

    public SettingRowViews touchAccentToggle;
    public SettingRowViews tapLongpressToggle;

    @Override
    public final int getTitleResId() {
        return R.string.section_touch_effects;
    }

    @Override
    public final void addContent() {
        LinearLayout section = addSection();
        SharedPreferences sharedPrefs = getPrefs();

        // Each switch reads its key with a default of true and writes changes through a
        // PreferenceChangeListener with its own id (3 for the accent key, 4 for the ripple key).
        touchAccentToggle = addSwitchRow(section, R.string.touch_effects_accent_title, D(R.string.touch_effects_accent_summary),
                sharedPrefs.getBoolean("touch_accent_effect", true),
                new PreferenceChangeListener(sharedPrefs, 3));

        tapLongpressToggle = addSwitchRow(section, R.string.touch_effects_ripple_title, D(R.string.touch_effects_ripple_summary),
                sharedPrefs.getBoolean("tap_longpress_effect", true),
                new PreferenceChangeListener(sharedPrefs, 4));
    }

    @Override
    public final void onContentRefreshed() {
        boolean isClassicTheme = ThemeManager.getInstance(f0()).isClassic();
        boolean isEnabled = !isClassicTheme;

        // Null checks cover a refresh that runs before addContent has created the rows.
        SettingRowViews[] toggles = { touchAccentToggle, tapLongpressToggle };
        for (SettingRowViews toggle : toggles) {
            if (toggle != null) {
                toggle.setEnabledState(isEnabled);
                // The ClickDispatcher is attached only in the classic case, so the disabled rows
                // still react to taps through it.
                if (isClassicTheme) {
                    toggle.container.setOnClickListener(new ClickDispatcher(23, this));
                }
            }
        }
    }
}
