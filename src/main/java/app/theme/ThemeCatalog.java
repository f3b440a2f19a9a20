/*
 * Builds the app's fixed list of 45 themes when the class is first loaded. Each static field
 * constructs a ThemeEvent and passes it through add, which appends it to allThemes and hands it
 * back, so the list keeps declaration order. findTheme scans that list by id and falls back to the
 * arc theme, and getWallpaperCategory reads the group of whatever findTheme returns. Nothing
 * removes entries, and add is public, so a theme added later also becomes findable.
 */
package app.theme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The built-in themes. Graphite, accent, forest and light themes form the chooser's tabs; the
 * featured themes need Prime.
 */
public final class ThemeCatalog {

    /**
     * Must stay above the theme fields: static initialisers run top to bottom, and an add call
     * made before this list exists would hit null and fail class loading.
     */
    public static final ArrayList<ThemeEvent> allThemes = new ArrayList<>();

    /**
     * Arguments are id, category, accent, dark, premium: basalt is a dark theme of group 2
     * (forest) that does not need Prime, and its label becomes "Basalt".
     */
    public static final ThemeEvent basaltTheme = add(new ThemeEvent("basalt", 2, 0xFF9A948C, true, false));
    public static final ThemeEvent canopyTheme = add(new ThemeEvent("canopy", 2, 0xFFE8735A, true, false));
    public static final ThemeEvent carbonTheme = add(new ThemeEvent("carbon", 0, 0xFFE6E8EB, true, false));
    public static final ThemeEvent claretTheme = add(new ThemeEvent("claret", 4, 0xFF9B1B30, true, false));
    public static final ThemeEvent cobaltTheme = add(new ThemeEvent("cobalt", 2, 0xFF3D6FD8, true, false));
    public static final ThemeEvent harborTheme = add(new ThemeEvent("harbor", 4, 0xFF2E6F8E, true, false));
    public static final ThemeEvent orchardTheme = add(new ThemeEvent("orchard", 4, 0xFF6FA04A, true, true));
    public static final ThemeEvent gunmetalTheme = add(new ThemeEvent("gunmetal", 2, 0xFFE0A030, true, false));
    /**
     * Lagoon is the first light theme (dark false); every category 3 entry is built light, and
     * porcelain is the only light theme outside that group.
     */
    public static final ThemeEvent lagoonTheme = add(new ThemeEvent("lagoon", 3, 0xFF2F8F83, false, false));
    public static final ThemeEvent mirageTheme = add(new ThemeEvent("mirage", 4, 0xFFA88BD8, true, false));
    public static final ThemeEvent vellumTheme = add(new ThemeEvent("vellum", 3, 0xFF8A6A3A, false, false));
    public static final ThemeEvent velvetTheme = add(new ThemeEvent("velvet", 2, 0xFFB0303C, true, false));
    public static final ThemeEvent vesperTheme = add(new ThemeEvent("vesper", 4, 0xFF7B5EA7, true, true));
    public static final ThemeEvent phantomTheme = add(new ThemeEvent("phantom", 1, 0xFFA070E0, true, false));
    /**
     * Arc doubles as findTheme's fallback for unknown ids, so its group, 1, is what
     * getWallpaperCategory reports for them.
     */
    public static final ThemeEvent arcTheme = add(new ThemeEvent("arc", 1, 0xFF22C7E0, true, false));
    public static final ThemeEvent clayTheme = add(new ThemeEvent("clay", 3, 0xFFB0603C, false, false));
    public static final ThemeEvent dawnTheme = add(new ThemeEvent("dawn", 3, 0xFF2F7FA8, false, false));
    public static final ThemeEvent deepTheme = add(new ThemeEvent("deep", 0, 0xFF2A8FB0, true, false));
    public static final ThemeEvent fernTheme = add(new ThemeEvent("fern", 3, 0xFF5E8A5A, false, false));
    public static final ThemeEvent fluxTheme = add(new ThemeEvent("flux", 1, 0xFF3C8CE8, true, false));
    public static final ThemeEvent haloTheme = add(new ThemeEvent("halo", 3, 0xFF4A7FA0, false, false));
    public static final ThemeEvent irisTheme = add(new ThemeEvent("iris", 3, 0xFF8A63B8, false, false));
    public static final ThemeEvent jadeTheme = add(new ThemeEvent("jade", 1, 0xFF2CC7B0, true, false));
    public static final ThemeEvent mossTheme = add(new ThemeEvent("moss", 2, 0xFFC8A040, true, false));
    public static final ThemeEvent novaTheme = add(new ThemeEvent("nova", 1, 0xFFE0303C, true, false));
    public static final ThemeEvent tideTheme = add(new ThemeEvent("tide", 4, 0xFF3A6FB0, true, false));
    public static final ThemeEvent voltTheme = add(new ThemeEvent("volt", 1, 0xFFA8E030, true, false));
    /**
     * Amber and cedar share one accent value and are both dark, so their derived colours match;
     * only their ids and group-based flags (1 versus 2) differ.
     */
    public static final ThemeEvent amberTheme = add(new ThemeEvent("amber", 1, 0xFFC87A45, true, false));
    public static final ThemeEvent bloomTheme = add(new ThemeEvent("bloom", 3, 0xFFB0607A, false, false));
    public static final ThemeEvent cedarTheme = add(new ThemeEvent("cedar", 2, 0xFFC87A45, true, false));
    public static final ThemeEvent emberTheme = add(new ThemeEvent("ember", 4, 0xFFE0552B, true, true));
    public static final ThemeEvent flareTheme = add(new ThemeEvent("flare", 4, 0xFFFF8A00, true, true));
    public static final ThemeEvent forgeTheme = add(new ThemeEvent("forge", 1, 0xFFF07830, true, false));
    public static final ThemeEvent frostTheme = add(new ThemeEvent("frost", 0, 0xFF8CCFE8, true, false));
    public static final ThemeEvent ghostTheme = add(new ThemeEvent("ghost", 0, 0xFFB8C0C8, true, false));
    public static final ThemeEvent linenTheme = add(new ThemeEvent("linen", 3, 0xFF6B5538, false, false));
    public static final ThemeEvent prismTheme = add(new ThemeEvent("prism", 4, 0xFF4A6CF0, true, true));
    public static final ThemeEvent relicTheme = add(new ThemeEvent("relic", 4, 0xFFB08D57, true, true));
    public static final ThemeEvent sirenTheme = add(new ThemeEvent("siren", 1, 0xFFF040C8, true, false));
    public static final ThemeEvent slateTheme = add(new ThemeEvent("slate", 0, 0xFF8FA3B5, true, false));
    public static final ThemeEvent toxinTheme = add(new ThemeEvent("toxin", 4, 0xFF9A5CF0, true, true));
    public static final ThemeEvent vaporTheme = add(new ThemeEvent("vapor", 0, 0xFFB9A6E0, true, false));
    public static final ThemeEvent viperTheme = add(new ThemeEvent("viper", 1, 0xFF4CD964, true, false));
    public static final ThemeEvent obsidianTheme = add(new ThemeEvent("obsidian", 0, 0xFF608AB8, true, false));
    /**
     * Porcelain is featured and premium yet built light, while every other premium theme is dark.
     */
    public static final ThemeEvent porcelainTheme = add(new ThemeEvent("porcelain", 4, 0xFF4B4FA0, false, true));

    /**
     * Lists exactly the ids built with the premium flag set; it is a separate literal, so a new
     * premium theme also needs its id here. Group 4 is wider: claret, harbor, mirage and tide are
     * in it but not in this list.
     */
    public static final List<String> featuredIds = Arrays.asList(
            "ember", "flare", "prism", "relic", "toxin", "vesper", "orchard", "porcelain");

    /**
     * Registers and returns the same object, letting each field initialiser store and register its
     * theme in one expression; passing one theme twice lists it twice.
     */
    public static ThemeEvent add(ThemeEvent theme) {
        allThemes.add(theme);
        return theme;
    }

    /** The theme with this id; the arc theme for an unknown or null id. */
    public static ThemeEvent findTheme(String id) {
        // Linear scan in declaration order, so with duplicate ids the earlier entry wins;
        // theme.id.equals(id) is false for a null id, so null falls through like an unknown id.
        for (ThemeEvent theme : allThemes) {
            if (theme.id.equals(id)) return theme;
        }
        // Example: findTheme("unknown") matches nothing and returns arcTheme rather than null, so
        // callers never need a null check.
        return arcTheme;
    }

    /** The catalogue group of the theme (see {@link ThemeEvent#category}); 1 for an unknown id. */
    public static int getWallpaperCategory(String id) {
        // Example: "vesper" gives 4; "missing" resolves to arc and gives 1.
        return findTheme(id).category;
    }
}
