package icons;

/**
 * Icon shape presets.
 */
public enum IconShape {
    /** Follows system/launcher default icon shape. */
    SYSTEM("system", true),
    /** Rounded square. */
    SQUIRCLE("squircle", false),
    /** Rounded corners. */
    ROUNDED("rounded", false),
    /** Perfect circle. */
    CIRCLE("circle", false),
    /** Sharp square corners. */
    SQUARE("square", false),
    /** Teardrop. */
    TEARDROP("teardrop", false),
    /** Hexagon. */
    HEXAGON("hexagon", false),
    /** Four-lobed clover. */
    CLOVER("clover", false);

    /**
     * Short string id for each preset.
     */
    public final String key;
    /**
     * True only for SYSTEM.
     */
    public final boolean isSystem;

    IconShape(String key, boolean isSystem) {
        this.key = key;
        this.isSystem = isSystem;
    }
}
