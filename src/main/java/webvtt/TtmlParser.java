/*
 * Fills a CueParser from a cue's settings line and turns cue markup into plain text; parseSettings
 * overwrites only the fields it recognises, so the rest keep their defaults.
 */
package webvtt;

import java.util.List;

/** Reads WebVTT cue settings ("align:start line:10% size:50%") and cue text (tags dropped, entities decoded). */
public final class TtmlParser {
    private TtmlParser() {
    }

    public static void parseSettings(String settings, CueParser cue) {
        // After trimming, tokens are split on runs of whitespace; a token with no colon, or one
        // that starts with it, has no name and is skipped.
        for (String token : settings.trim().split("\\s+")) {
            int colon = token.indexOf(':');
            if (colon <= 0) continue;
            String name = token.substring(0, colon);
            String value = token.substring(colon + 1);
            try {
                switch (name) {
                    case "align": cue.align = value; break;
                    // Only the part before the first comma counts, so "line:10%,start" gives 0.1.
                    case "line": cue.line = percentOrNumber(value.split(",")[0]); break;
                    case "position": cue.position = percentOrNumber(value.split(",")[0]); break;
                    case "size": cue.size = percentOrNumber(value); break;
                    default: break;
                }
            } catch (NumberFormatException ignored) {
                // A malformed value keeps the default.
            }
        }
    }

    /**
     * A trailing percent sign divides by 100, so "50%" gives 0.5, while "3" stays 3.
     */
    private static float percentOrNumber(String value) {
        return value.endsWith("%") ? Float.parseFloat(value.substring(0, value.length() - 1)) / 100f : Float.parseFloat(value);
    }

    public static CharSequence parseText(String id, String markup, List styles) {
        String text = markup.replaceAll("<[^>]*>", "");
        // &amp; is replaced last, so "&amp;lt;" becomes the literal "&lt;" rather than "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", "\u00A0").replace("&amp;", "&");
    }
}
