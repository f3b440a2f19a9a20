/*
 * Saves one drawer switch to preferences and announces the change with a local broadcast. The key
 * and action depend on the mode: 0 for app search, 1 for the alphabet index, and any other value
 * for the category filter.
 */
package app.settings;

import android.content.SharedPreferences;

public final class DrawerPrefChangeListener implements OnToggleListener {
    public final DrawerSettingsFragment owner;
    public final SharedPreferences preferences;
    /**
     * Fixed at construction; every value other than 0 and 1 takes the category-filter branch.
     */
    public final int mode;

    public DrawerPrefChangeListener(DrawerSettingsFragment owner, SharedPreferences preferences, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public final void onChanged(boolean enabled) {
        switch (mode) {
            case 0:
                BaseSettingsFragment drawerSettingsFragment = this.owner;
                drawerSettingsFragment.getClass();
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // receivers of the broadcast sent next already read the new value.
                preferences.edit().putBoolean("drawer_app_search", enabled).apply();
                drawerSettingsFragment.sendLocalBroadcast("opus.action.DRAWER_APP_SEARCH_CHANGED");
                return;
            case 1:
                BaseSettingsFragment alphabetOwner = this.owner;
                alphabetOwner.getClass();
                preferences.edit().putBoolean("drawer_alphabet_index", enabled).apply();
                alphabetOwner.sendLocalBroadcast("opus.action.DRAWER_ALPHABET_INDEX_CHANGED");
                return;
            default:
                BaseSettingsFragment categoryOwner = this.owner;
                categoryOwner.getClass();
                preferences.edit().putBoolean("drawer_category_filter", enabled).apply();
                categoryOwner.sendLocalBroadcast("opus.action.DRAWER_CATEGORY_FILTER_CHANGED");
                return;
        }
    }
}
