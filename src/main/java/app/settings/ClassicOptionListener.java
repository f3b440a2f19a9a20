/*
 * Persists the three classic-mode switches. Mode 0 writes classic_glass_enabled, mode 1 writes
 * classic_scrim_enabled, and any other mode writes classic_no_wallpaper_filter. Each case ignores
 * changes that were not caused by a press, stores the new value, notifies the theme manager's
 * listeners and logs an on or off event. The wallpaper-filter case also refreshes the wallpaper
 * and updates the blur cache.
 */
package app.settings;

import android.widget.CompoundButton;

import app.widget.crash.Analytics;
import app.theme.BlurCache;
import app.theme.ThemeManager;

/** Classic-mode option switches; only user presses are handled. */
public final class ClassicOptionListener implements CompoundButton.OnCheckedChangeListener {

    public final ThemeChooserFragment fn;
    public final int mode;

    public ClassicOptionListener(ThemeChooserFragment fn, int mode) {
        this.mode = mode;
        this.fn = fn;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                String off = "off";
                // isPressed is false when setChecked is called from code, so setting a switch's
                // state while binding writes no preference and logs no event.
                if (!buttonView.isPressed()) return;
                ThemeManager fs4 = ThemeManager.getInstance(fn.f0());
                fs4.prefs.edit().putBoolean(
                        "classic_glass_enabled", isChecked).apply();
                fs4.notifyListeners();
                Analytics.logEvent("classic_option_toggle", "type", "glass",
                        "state", isChecked ? "on" : off);
                break;
            }
            case 1: {
                String off = "off";
                if (!buttonView.isPressed()) return;
                ThemeManager fs3 = ThemeManager.getInstance(fn.f0());
                fs3.prefs.edit().putBoolean(
                        "classic_scrim_enabled", isChecked).apply();
                fs3.notifyListeners();
                Analytics.logEvent("classic_option_toggle", "type", "scrim",
                        "state", isChecked ? "on" : off);
                break;
            }
            default: {
                String off = "off";
                if (!buttonView.isPressed()) return;
                ThemeManager fs2 = ThemeManager.getInstance(
                        fn.f0());
                fs2.prefs.edit().putBoolean(
                        "classic_no_wallpaper_filter", isChecked).apply();
                // Only this option refreshes the wallpaper before notifying and then updates the
                // blur cache at the end; the glass and scrim cases skip both.
                fs2.refreshWallpaper();
                fs2.notifyListeners();
                Analytics.logEvent("classic_option_toggle", "type", "nofilter",
                        "state", isChecked ? "on" : off);
                BlurCache.getInstance(fn.f0()).updateBlur();
                break;
            }
        }
    }
}
