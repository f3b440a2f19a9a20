/*
 * Builds a settings page with four rows, three of which open vault-related screens through
 * VaultLaunchRunnable and one biometric switch, then refreshes them from VaultManager state.
 * addContent must run before onContentRefreshed can update anything, since the refresh returns
 * early while the rows are null. Subtitles summarise hidden and locked package counts and whether
 * a PIN is set. The lock row's subtitle turns amber when no PIN exists.
 */
package app.settings;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import java.util.HashSet;

import app.launcher2.VaultManager;
import app.prime.flow.AppSettings;

public class WallpaperSettingsFragment extends BaseSettingsFragment {

    public SettingRowViews profilesRow;
    public SettingRowViews devicesRow;
    public SettingRowViews lockRow;
    public SettingRowViews biometricRow;

    @Override
    public final int getTitleResId() {
        return 2131952798;
    }

    @Override
    public final void addContent() {
        LinearLayout section = addSection();
        // The integer passed to VaultLaunchRunnable selects which screen a row opens: 0, 1 or 2.
        profilesRow = addIconRow(section, 2131952830, getProfilesSummary(), false, new VaultLaunchRunnable(this, 0));
        devicesRow = addIconRow(section, 2131952846, getDevicesSummary(), false, new VaultLaunchRunnable(this, 1));
        lockRow = addIconRow(section, 2131952884, getString(VaultManager.getInstance(requireContext()).hasPin() ? 2131952280 : 2131952279), true, new VaultLaunchRunnable(this, 2));
        // The switch's initial state is read from the "biometric_enabled" preference, defaulting
        // to false when it has never been written.
        biometricRow = addSwitchRow(section, 2131952815, getString(2131952816), ((SharedPreferences) VaultManager.getInstance(requireContext()).prefs).getBoolean("biometric_enabled", false), new BiometricToggleListener(this));
    }

    @Override
    public final void onContentRefreshed() {
        // Refresh can arrive before addContent has built the rows; checking one row is enough
        // because all four are assigned together.
        if (profilesRow == null) return;
        profilesRow.setSubtitle(getProfilesSummary());
        devicesRow.setSubtitle(getDevicesSummary());
        lockRow.setSubtitle(getString(VaultManager.getInstance(requireContext()).hasPin() ? 2131952280 : 2131952279));
        // Biometrics can be toggled only while a PIN exists.
        biometricRow.setEnabledState(VaultManager.getInstance(requireContext()).hasPin());
        boolean biometricEnabled = ((SharedPreferences) VaultManager.getInstance(requireContext()).prefs).getBoolean("biometric_enabled", false);
        SwitchCompat biometricSwitch = biometricRow.toggle;
        if (biometricSwitch != null) {
            biometricSwitch.setChecked(biometricEnabled);
        }
        // Without an unlock, the three launch rows dim to 0.7 alpha; the biometric row is not part
        // of this loop.
        float alpha = AppSettings.getInstance(requireContext()).isUnlocked() ? 1.0f : 0.7f;
        for (SettingRowViews row : new SettingRowViews[]{profilesRow, devicesRow, lockRow}) {
            if (row.container != null) row.container.setAlpha(alpha);
        }
        updateLockRowTint();
    }

    @Override
    public final void refreshTheme() {
        super.refreshTheme();
        updateLockRowTint();
    }

    public final void updateLockRowTint() {
        // isAdded guards requireContext, which throws when the fragment is detached.
        if (lockRow == null || lockRow.subtitleView == null || !isAdded()) return;
        // When a PIN exists, the subtitle colour is left untouched here.
        if (!VaultManager.getInstance(requireContext()).hasPin()) {
            // Amber; on the palette's light cards (dark Sci-Fi themes) taken toward the body text's tone, to read there.
            app.theme.ThemeManager theme = app.theme.ThemeManager.getInstance(requireContext());
            lockRow.subtitleView.setTextColor(theme.isClassic() || !theme.isDark() ? -1529833 : colors.ColorUtils.blend(-1529833, 0.7f, theme.getBodyTextColor()));
        }
    }

    public final String getProfilesSummary() {
        int size = VaultManager.stripPorts((HashSet) VaultManager.getInstance(requireContext()).hiddenPackages).size();
        // Zero uses its own string; otherwise size is passed both as the plural quantity and as
        // the format argument, so for example 3 picks the plural form for 3 and inserts "3".
        return size == 0 ? getString(2131952256) : getResources().getQuantityString(2131820548, size, size);
    }

    public final String getDevicesSummary() {
        int size = VaultManager.stripPorts((HashSet) VaultManager.getInstance(requireContext()).lockedPackages).size();
        return size == 0 ? getString(2131952263) : getResources().getQuantityString(2131820549, size, size);
    }
}
