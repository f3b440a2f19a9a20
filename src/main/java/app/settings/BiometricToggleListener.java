/*
 * Serves the wallpaper settings fragment as both a toggle listener and a PIN listener. A toggle
 * change is either undone when checkAndLaunchPurchase returns true or stored under
 * "biometric_enabled", and a PIN authentication calls the fragment's onContentRefreshed.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.SwitchCompat;

import app.pin.ui.PinListener;
import app.launcher2.VaultManager;

public final class BiometricToggleListener implements OnToggleListener, PinListener {
    public final WallpaperSettingsFragment fragment;

    public BiometricToggleListener(WallpaperSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAuthenticated() {
        this.fragment.onContentRefreshed();
    }

    @Override
    public void onChanged(boolean value) {
        WallpaperSettingsFragment self = this.fragment;
        if (self.checkAndLaunchPurchase()) {
            // Revert the switch while the purchase flow is shown
            SettingRowViews row = self.biometricRow;
            // Nothing is stored on this path, and a row with a null toggle skips the reset.
            boolean checked = !value;
            SwitchCompat toggle = row.toggle;
            if (toggle != null) {
                toggle.setChecked(checked);
            }
            return;
        }

        Context ctx = self.f0();
        SharedPreferences prefs = (SharedPreferences) VaultManager.getInstance(ctx).prefs;
        // commit writes synchronously, so the flag is saved before onChanged returns.
        prefs.edit().putBoolean("biometric_enabled", value).commit();
    }
}
