package app.theme;

/**
 * One theme of the catalogue: its id and the colours the chrome is drawn with.
 */
public final class ThemeEvent {

    public final String id;
    public final String name;
    public int textColor;
    public int subtextColor;
    public int backgroundColor;
    public int highlightColor;
    public int scrimColor;
    public int surfaceColor;
    public int surfaceVariantColor;
    public int faintColor;
    public int mutedColor;
    public int softColor;
    public int accentTintColor;
    public int accentColor;
    public int baseColor;
    public boolean borderWide;
    public boolean requiresPremium;
    public boolean monochrome;
    public boolean smart;

    public ThemeEvent(String id) {
        this.id = id;
        this.name = id;
    }
}
