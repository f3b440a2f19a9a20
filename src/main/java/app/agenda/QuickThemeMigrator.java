/*
 * Migrates quick-theme preview flags once, and also acts as a LoaderFactory handing out
 * ContextLoader instances. Unless mode is 1, the constructor reads the two quick theme ids. If
 * quick_migration_v2 is unset, it stores a preview flag for each theme and then sets that marker.
 */
package app.agenda;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;

import app.common.ContextLoader;
import app.common.LoadRequest;
import app.common.Loader;
import app.common.LoaderFactory;
import app.prime.flow.AppSettings;
import app.theme.ThemeCatalog;
import app.theme.ThemeEvent;

public final class QuickThemeMigrator implements LoaderFactory {

    public static QuickThemeMigrator instance;

    public final Context context;

    public QuickThemeMigrator(Context context, int mode) {
        this.context = context;
        // Mode 1 only keeps the context for use as a loader factory.
        if (mode == 1) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("opus_theme_quick", Context.MODE_PRIVATE);
        String id1 = prefs.getString("quick_theme_1", "arc");
        String id2 = prefs.getString("quick_theme_2", "dawn");

        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sm.getDefaultSensor(5); // TYPE_LIGHT

        if (!prefs.getBoolean("quick_migration_v2", false)) {
            boolean isAmoled = AppSettings.getInstance(context).isAmoledEnabled();
            SharedPreferences.Editor editor = prefs.edit();

            ThemeEvent t1 = ThemeCatalog.findTheme(id1);
            ThemeEvent t2 = ThemeCatalog.findTheme(id2);

            // The flag is true only for a smart theme with AMOLED off. For example, a smart theme
            // with AMOLED on stores false.
            boolean smart1 = t1.smart && !isAmoled;
            editor.putBoolean("quick_theme_1_preview", smart1);

            boolean smart2 = t2.smart && !isAmoled;
            editor.putBoolean("quick_theme_2_preview", smart2);

            editor.putBoolean("quick_migration_v2", true);
            // apply writes to disk in the background, but updates the in-memory preferences at
            // once. A second construction in the same process therefore also sees the marker and
            // skips the migration.
            editor.apply();
        }
    }

    @Override
    public Loader build(LoadRequest request) {
        return new ContextLoader(context, 0);
    }
}
