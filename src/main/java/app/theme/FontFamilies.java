/*
 * Defines the font entries and groups them into two fixed-size lists. findByKey resolves a stored
 * key by searching primaryFonts first and then allFonts. It returns null for a null or unknown
 * key.
 */
package app.theme;

import java.util.Arrays;
import java.util.List;

public abstract class FontFamilies {
    public static final FontEntry orbitron = new FontEntry("orbitron", "ORBITRON", "Default · Angular · Sci-Fi", 2131296279, 2131296278, 2131296279);
    public static final FontEntry rajdhani = new FontEntry("rajdhani", "RAJDHANI", "Default · Condensed · Technical", 2131296287, 2131296286, 2131296285);
    public static final FontEntry exo2 = new FontEntry("exo2", "EXO 2", "Geometric · Modern · Readable", 2131296263, 2131296264, 2131296261);
    public static final FontEntry barlow = new FontEntry("barlow", "BARLOW", "Clean · Modern · Highly Readable", 2131296259, 2131296258, 2131296257);
    public static final FontEntry saira = new FontEntry("saira", "SAIRA", "Neutral · Technical · Versatile", 2131296291, 2131296291, 2131296290);
    public static final FontEntry ibmPlex = new FontEntry("ibm_plex", "IBM PLEX", "Technical · Clean · Highly Readable", 2131296277, 2131296276, 2131296275);
    public static final FontEntry audiowide = new FontEntry("audiowide", "AUDIOWIDE", "Rounded · Friendly · Futuristic", 2131296256, 2131296256, 2131296256);
    public static final FontEntry quantico = new FontEntry("quantico", "QUANTICO", "Military · Sharp · Technical", 2131296282, 2131296282, 2131296282);

    /**
     * orbitron and quantico are in both lists; exo2 and audiowide are only in this one.
     */
    public static final List primaryFonts = Arrays.asList(orbitron, exo2, audiowide, quantico);

    public static final List allFonts;

    static {
        // oxanium is built only here, so only allFonts can return it.
        FontEntry oxanium = new FontEntry("oxanium", "OXANIUM", "Geometric · Sci-Fi · Body Text", 2131296281, 2131296281, 2131296280);
        allFonts = Arrays.asList(orbitron, rajdhani, barlow, saira, oxanium, ibmPlex, quantico);
    }

    /**
     * Matches the lowercase key, not the display name. "exo2" is found in the first loop,
     * "oxanium" in the second, and "EXO 2" returns null.
     */
    public static FontEntry findByKey(String key) {
        if (key == null) {
            return null;
        }
        for (FontEntry entry : (List<FontEntry>) primaryFonts) {
            if (entry.key.equals(key)) {
                return entry;
            }
        }
        for (FontEntry entry : (List<FontEntry>) allFonts) {
            if (entry.key.equals(key)) {
                return entry;
            }
        }
        return null;
    }
}
