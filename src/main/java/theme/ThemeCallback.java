package theme;

/** Told by a ThemeSession which theme it shows. */
public interface ThemeCallback {
    void onThemeShown(int index, Theme theme);
}
