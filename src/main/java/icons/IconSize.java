/*
 * Three size presets, each pairing a key string with a scale factor relative to the default 1.0.
 */
package icons;

/**
 * Icon size presets.
 */
public enum IconSize {
    SMALL("small", 0.85f),
    DEFAULT("default", 1.0f),
    LARGE("large", 1.15f);

    public final String key;
    public final float scale;

    IconSize(String key, float scale) {
        this.key = key;
        this.scale = scale;
    }
}
