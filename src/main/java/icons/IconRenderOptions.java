package icons;

/**
 * Line weight of the Opus icon set ("icon_line_weight" in opus_prefs); strokeScale multiplies
 * the stroke width when an icon is rendered.
 */
public enum IconRenderOptions {
    THIN("thin", 0.6f),
    LIGHT("light", 0.8f),
    DEFAULT("default", 1.0f),
    BOLD("bold", 1.4f);

    public final String key;
    public final float strokeScale;

    IconRenderOptions(String key, float strokeScale) {
        this.key = key;
        this.strokeScale = strokeScale;
    }
}
