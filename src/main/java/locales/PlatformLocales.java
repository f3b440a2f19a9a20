package locales;

import android.os.LocaleList;

/** The platform locale list behind a wrapper (androidx's LocaleListPlatformWrapper). */
public final class PlatformLocales {
    public final LocaleList locales;

    public PlatformLocales(LocaleList locales) {
        this.locales = locales;
    }
}
