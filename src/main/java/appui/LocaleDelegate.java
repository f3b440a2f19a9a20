package appui;

import android.content.Context;
import android.os.Build;

import locales.LocaleListWrapper;

/**
 * The app-wide locale state of the compat layer (androidx's AppCompatDelegate statics): locales requested before
 * the platform service was reachable, and whether they were synced to it.
 */
public final class LocaleDelegate {
    public static LocaleListWrapper storedLocales;
    public static volatile boolean localesSynced;
    private static Context appContext;

    /** The platform locale service, once a context is known (API 33 and up). */
    public static Object getLocaleManager() {
        if (appContext == null || Build.VERSION.SDK_INT < 33) return null;
        return appContext.getSystemService(Context.LOCALE_SERVICE);
    }

    /** Remembers the app context, so later locale work can reach the platform service. */
    public static void syncLocales(Context context) {
        appContext = context.getApplicationContext();
    }
}
