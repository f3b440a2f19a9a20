/*
 * Writes a search switch's new value to preferences, then sends a local broadcast so the change is
 * announced. Mode 0 stores the web suggestions flag; any other mode stores the app search flag.
 */
package app.settings;

import android.content.SharedPreferences;

/** Switch listeners for the search page: web suggestions (0) and app search (1). */
public final class SearchToggleListener implements OnToggleListener {

    public final SearchSettingsFragment owner;
    public final SharedPreferences p;

    public SearchToggleListener(SearchSettingsFragment owner, SharedPreferences p, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.p = p;
    }

    public final int mode;

    @Override
    public final void onChanged(boolean checked) {
        switch (mode) {
            case 0:
                // The broadcast is sent after apply, whose in-memory write is already visible, so
                // receivers reading the same preferences see the new value.
                p.edit().putBoolean("search_web_suggestions", checked).apply();
                owner.sendLocalBroadcast("opus.action.SEARCH_PREFS_CHANGED");
                break;
            default:
                p.edit().putBoolean("search_app_search", checked).apply();
                owner.sendLocalBroadcast("opus.action.SEARCH_PREFS_CHANGED");
                break;
        }
    }
}
