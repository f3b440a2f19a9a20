/*
 * Wraps a ThemeManager and exposes its colours under role names for the hub, with several roles
 * mapping to the same manager call. theme is captured once in the constructor and does not follow
 * later changes, while every colour and mode query asks the manager again on each call.
 */
package app.theme;

import android.content.Context;

import colors.ColorUtils;

/**
 * The hub's view of the {@link ThemeManager} colours by role. {@link #theme} is the theme active
 * when the instance was taken.
 */
public final class ThemeColors {

    public final ThemeManager manager;
    public final ThemeEvent theme;

    public ThemeColors(ThemeManager manager) {
        this.manager = manager;
        this.theme = manager.theme;
    }

    /**
     * Builds a fresh wrapper each call around ThemeManager.getInstance, so the captured theme is
     * the one current at that call.
     */
    public static ThemeColors getInstance(Context context) {
        return new ThemeColors(ThemeManager.getInstance(context));
    }

    /**
     * Returns the manager's surface colour, not its background colour; getBackgroundColor is the
     * method for the latter.
     */
    public int background() { return manager.getSurfaceColor(); }
    public int accent() { return manager.getHighlightColor(); }
    /**
     * Applies alpha 38 to the highlight colour, the same alpha ThemeEvent uses for mutedColor on
     * the raw accent.
     */
    public int accentFill() { return ColorUtils.setAlpha(manager.getHighlightColor(), 38); }
    public int primaryText() { return manager.getTextColor(); }
    public int secondaryText() { return manager.getSubtextColor(); }
    public int divider() { return manager.getMutedColor(); }
    public int getBackgroundColor() { return manager.getBackgroundColor(); }
    public int getHighlightColor() { return manager.getHighlightColor(); }
    public int getPanelColor() { return manager.getCardColor(); }
    public int getDimTextColor() { return manager.getSubtextColor(); }
    public int getBodyTextColor() { return manager.getTextColor(); }
    public int getSurfaceColor() { return manager.getSurfaceColor(); }
    public boolean isClassic() { return manager.isClassic(); }
    public boolean isDark() { return manager.isDark(); }
    /**
     * Listeners are registered on the wrapped manager, not on this wrapper, so they stay until
     * removeListener is called with the same object.
     */
    public void addListener(ThemeSelectionListener listener) { manager.addListener(listener); }
    public void removeListener(ThemeSelectionListener listener) { manager.removeListener(listener); }
}
