/*
 * Handles a dialog button click that wipes every entry kept in the PreferenceStore preferences. It
 * closes the dialog, logs an analytics event with the count given at construction, clears the
 * store and reports the asset change, then shows a short toast and closes the owning
 * IconPackSheet.
 */
package app.iconpack;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.widget.crash.Analytics;
import app.launcher2.AssetChangeHelper;
import icons.PreferenceStore;

public final class ClearIconsListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final int iconCount;
    public final IconPackSheet sheet;

    public ClearIconsListener(IconPackSheet iconPackSheet, int i, Context context) {
        sheet = iconPackSheet;
        iconCount = i;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface di, int which) {
        di.dismiss();
        Analytics.logEvent("per_app_icons_clear_all", "length", String.valueOf(iconCount));
        Context context = this.context;
        PreferenceStore store = PreferenceStore.getInstance(context);
        SharedPreferences sharedPreferences = (SharedPreferences) store.prefs;
        // An empty store is neither written nor reported as changed; the toast and sheet dismissal
        // below run in both cases.
        if (!sharedPreferences.getAll().isEmpty()) {
            sharedPreferences.edit().clear().apply();
            AssetChangeHelper.notifyAssetsChanged((Context) store.context);
        }
        IconPackSheet iconPackSheet = sheet;
        Toast.makeText(context, iconPackSheet.getString(2131952696), 0).show();
        iconPackSheet.dismiss();
    }
}
