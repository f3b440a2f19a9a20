package app.theme;

/**
 * Told by {@link ThemeManager} when the active theme or chrome mode changes.
 */
public interface ThemeSelectionListener {
    void onThemeSelected(ThemeEvent event);
}
