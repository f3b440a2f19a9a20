package locales;

import android.os.LocaleList;

/** A list of app locales (androidx's LocaleListCompat); EMPTY follows the system. */
public final class LocaleListWrapper {
    public static final LocaleListWrapper EMPTY = new LocaleListWrapper(new PlatformLocales(LocaleList.getEmptyLocaleList()));

    public final PlatformLocales impl;

    public LocaleListWrapper(PlatformLocales impl) {
        this.impl = impl;
    }
}
