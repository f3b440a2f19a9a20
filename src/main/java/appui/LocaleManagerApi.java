package appui;

import android.app.LocaleManager;
import android.os.LocaleList;

/** Reads and writes the per-app locales of the platform locale service (androidx's AppCompatDelegate.Api33Impl). */
public final class LocaleManagerApi {
    public static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
