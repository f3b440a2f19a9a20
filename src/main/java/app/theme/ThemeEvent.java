package app.theme;

import colors.ColorUtils;

/**
 * One theme of the catalogue: its id and the colours the chrome is drawn with. The background colour
 * (the accent darkened on dark themes, lightened on light ones) inks the Sci-Fi chrome and tints the
 * wallpaper; {@link #textColor} is light on dark themes and dark on light ones.
 */
public final class ThemeEvent {

    public final String id;
    public final String name;
    /** The name shown for the theme. */
    public final String label;
    public final String title;
    /** The catalogue group's name. */
    public final String subtitle;
    /** The catalogue group: 0 graphite, 1 accent, 2 forest, 3 light, 4 featured. */
    public final int category;
    public final int accentColor;
    public final int backgroundColor;
    public final int highlightColor;
    public final int textColor;
    public final int subtextColor;
    public final int scrimColor;
    public final int surfaceColor;
    public final int surfaceVariantColor;
    public final int faintColor;
    public final int mutedColor;
    public final int softColor;
    public final int accentTintColor;
    public final int baseColor;
    public final int errorColor;
    public final boolean borderWide;
    public final boolean requiresPremium;
    public final boolean monochrome;
    public final boolean smart;
    public final boolean isDarkTheme;
    public final boolean gradient;

    // The same values under the names some callers read.
    public final int primaryColor;
    public final int secondaryColor;
    public final int secondary;
    public final int strongColor;
    public final int colorPrimary;
    public final int colorSecondary;
    public final int colorTertiary;
    public final int colorQuaternary;
    public final int mutedTextColor;
    public final int dropdownColor;
    public final int cardColor;
    public final int highlightTintColor;
    public final boolean hasBorder;
    public final int accent;
    public final int text;
    public final int secondaryTextColor;
    public final int tertiaryTextColor;
    public final int tertiaryColor;
    public final int surface;
    public final int dangerColor;
    public final boolean premium;
    public final boolean locked;

    public ThemeEvent(String id, int category, int accentColor, boolean dark, boolean premium) {
        this.id = id;
        this.name = id;
        this.label = Character.toUpperCase(id.charAt(0)) + id.substring(1);
        this.title = label;
        this.subtitle = new String[] {"Graphite", "Accent", "Forest", "Light", "Featured"}[category];
        this.category = category;
        this.accentColor = accentColor;
        this.isDarkTheme = dark;
        this.requiresPremium = premium;
        this.monochrome = category == 0;
        this.borderWide = category == 1;
        this.smart = category == 4;
        this.gradient = category == 4;
        // The page (background) and the text are far apart in tone, the cards (subtext) take the text's tone and the
        // highlight the page's, so text in the background or highlight colour stands out from the cards and sheets.
        this.backgroundColor = ColorUtils.blend(dark ? 0xFF0E1013 : 0xFFF3F4F6, dark ? 0.15f : 0.08f, accentColor);
        this.highlightColor = ColorUtils.blend(accentColor, 0.65f, dark ? 0xFF000000 : 0xFFFFFFFF);
        this.textColor = dark ? 0xFFEDEFF2 : 0xFF1B1D21;
        this.subtextColor = ColorUtils.blend(dark ? 0xFFF3F4F6 : 0xFF0E1013, dark ? 0.2f : 0.15f, accentColor);
        this.scrimColor = dark ? 0x99000000 : 0x66FFFFFF;
        this.surfaceColor = dark ? 0xE6121418 : 0xEBF7F8FA;
        this.surfaceVariantColor = dark ? 0xCC1C1F24 : 0xD9ECEEF2;
        this.faintColor = ColorUtils.setAlpha(accentColor, 20);
        this.mutedColor = ColorUtils.setAlpha(accentColor, 38);
        this.softColor = ColorUtils.setAlpha(accentColor, 77);
        this.accentTintColor = ColorUtils.setAlpha(accentColor, 153);
        this.baseColor = ColorUtils.blend(dark ? 0xFF0E1013 : 0xFFF3F4F6, dark ? 0.15f : 0.08f, accentColor);
        this.errorColor = 0xFFE5484D;
        this.primaryColor = backgroundColor;
        this.secondaryColor = highlightColor;
        this.secondary = ColorUtils.blend(accentColor, 0.5f, textColor); // the accent in the text's tone: it reads on the surface
        this.strongColor = highlightColor;
        this.colorPrimary = backgroundColor;
        this.colorSecondary = highlightColor;
        this.colorTertiary = ColorUtils.blend(accentColor, 0.5f, textColor);
        this.colorQuaternary = ColorUtils.blend(highlightColor, 0.5f, subtextColor);
        this.mutedTextColor = subtextColor;
        this.dropdownColor = surfaceVariantColor;
        this.cardColor = surfaceColor;
        this.highlightTintColor = accentTintColor;
        this.hasBorder = borderWide;
        this.accent = accentColor;
        this.text = textColor;
        this.secondaryTextColor = subtextColor;
        this.tertiaryTextColor = ColorUtils.setAlpha(subtextColor, 153);
        this.tertiaryColor = accentTintColor;
        this.surface = surfaceColor;
        this.dangerColor = errorColor;
        this.premium = premium;
        this.locked = premium;
    }
}
