/*
 * Saves one drawer switch into the given preferences and then sends a local broadcast naming which
 * setting changed, so other screens can refresh. The kind chosen at construction decides the
 * preference key and the intent action.
 */
package app.drawer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Stores a drawer switch in the preferences and broadcasts the change.
 * {@link #kind} selects which setting the switch controls.
 */
public final class DrawerToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SharedPreferences prefs;
    public final Context context;

    public DrawerToggleListener(SharedPreferences prefs, Context context, int kind) {
        this.kind = kind;
        this.prefs = prefs;
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                // apply() updates the in-memory preferences at once and writes to disk later.
                // Receivers of the broadcast sent next therefore already read the new value.
                prefs.edit().putBoolean("drawer_alphabet_index", isChecked).apply();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("opus.action.DRAWER_ALPHABET_INDEX_CHANGED"));
                return;
            case 1:
                prefs.edit().putBoolean("drawer_app_search", isChecked).apply();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("opus.action.DRAWER_APP_SEARCH_CHANGED"));
                return;
            case 2:
                prefs.edit().putBoolean("drawer_shortcuts_row", isChecked).apply();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("opus.action.DRAWER_SHORTCUTS_ROW_CHANGED"));
                return;
            // Every kind other than 0, 1 or 2 ends here, including kind 3 from the settings sheet,
            // and saves "drawer_category_filter".
            default:
                prefs.edit().putBoolean("drawer_category_filter", isChecked).apply();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("opus.action.DRAWER_CATEGORY_FILTER_CHANGED"));
                return;
        }
    }
}
