/*
 * Handles a tap on an accent swatch in the theme chooser. When next is set and the color is
 * nonzero, it either opens the purchase flow or previews the color by writing it into the theme
 * manager's accentCache. Otherwise it saves the color to preferences, clears any preview and logs
 * the choice. Each change to the theme manager is followed by notifyListeners so observers pick it
 * up.
 */
package app.settings;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.widget.crash.Analytics;
import feedback.ViewFeedback;
import app.prime.flow.AppSettings;
import app.theme.ThemeManager;

/** Click handler for a classic accent swatch. */
public final class AccentColorClickListener implements View.OnClickListener {

    public final ThemeChooserFragment activityRef;
    public final boolean next;
    /**
     * Holds the swatch's color, the value stored under classic_accent_color; zero is logged as the
     * wallpaper state.
     */
    public final int rowHeight;
    public final ThemeManager theme;

    public AccentColorClickListener(ThemeChooserFragment activityRef, boolean next, int rowHeight, ThemeManager theme) {
        this.activityRef = activityRef;
        this.next = next;
        this.rowHeight = rowHeight;
        this.theme = theme;
    }

    @Override
    public final void onClick(View v) {
        ViewFeedback.perform(v);
        com.bumptech.glide.d.v(v, 1);
        // A preview happens only for a nonzero color with next set. A zero color, or next false,
        // falls through to the save branch, so the wallpaper option is stored directly.
        if (next && rowHeight != 0) {
            // Locked accents open the purchase flow.
            if (!theme.isClassic()) {
                ThemeChooserFragment.logAccentLockState("locked");
                ThemeChooserFragment w = activityRef;
                AppSettings s = AppSettings.getInstance(w.f0());
                Context context = w.f0();
                AppSettings.startPurchase(context);
                return;
            }
            // Preview the accent
            if (rowHeight == 0) {
                if (theme.accentCache != 0) {
                    theme.accentCache = 0;
                    theme.notifyListeners();
                }
            } else if (theme.accentCache != rowHeight) {
                theme.accentCache = rowHeight;
                theme.notifyListeners();
            }
            ThemeChooserFragment.logAccentLockState("try");
        } else {
            // Save the accent and drop any preview.
            if (theme.accentCache != 0) ThemeChooserFragment.logAccentLockState("undo");
            theme.accentCache = 0;
            // apply updates the in-memory preferences at once, so listeners notified on the next
            // line read the new value through the same SharedPreferences object.
            theme.prefs.edit().putInt("classic_accent_color", rowHeight).apply();
            theme.notifyListeners();
            // Example: rowHeight 0 logs the state wallpaper; any other value logs custom.
            Analytics.logEvent("classic_option_toggle", "type", "accent",
                    "state", rowHeight == 0 ? "wallpaper" : "custom");
        }
    }
}
