package app.theme;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in themes.
 */
public final class ThemeCatalog {
    public static final ArrayList<ThemeEvent> allThemes = new ArrayList<>();
    public static ThemeEvent arcTheme, claretTheme, emberTheme, flareTheme, harborTheme, mirageTheme, orchardTheme,
            porcelainTheme, prismTheme, relicTheme, toxinTheme, vesperTheme;
    public static List<String> featuredIds = new ArrayList<>();

    public static ThemeEvent findTheme(String id) {
        for (ThemeEvent t : allThemes) if (t.id.equals(id)) return t;
        return arcTheme;
    }

    public static int getWallpaperCategory(String id) {
        return 0;
    }
}
