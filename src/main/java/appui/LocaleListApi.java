package appui;

import android.os.LocaleList;

/** Builds a platform locale list from language tags (androidx's AppCompatDelegate.Api24Impl). */
public final class LocaleListApi {
    public static LocaleList forLanguageTags(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
