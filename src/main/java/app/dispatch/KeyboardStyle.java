package app.dispatch;

/**
 * Look of the in-app keyboard: key fill, outline, shape, extra decorations and glow. The
 * keyboard reads the chosen one through AppStateReader; premium-only styles are previewed
 * without Prime.
 * Flags: 1 accent bar with gap ticks, 2 glyph on the backspace key, 4 corner brackets around the
 * pressed key, 0x10 a divider under each row.
 */
public enum KeyboardStyle {
    DEFAULT("default", FillStyle.SOLID, StrokeStyle.NONE, ShapeStyle.ROUNDED, 0, 0, false),
    OUTLINE("outline", FillStyle.HOLLOW, StrokeStyle.HAIRLINE, ShapeStyle.ROUNDED, 0, 0, false),
    MINIMAL("minimal", FillStyle.NONE, StrokeStyle.NONE, ShapeStyle.NONE, 0x10, 0, false),
    TERMINAL("terminal", FillStyle.VOID, StrokeStyle.TILE, ShapeStyle.CHAMFER, 1 | 4, 0, true),
    NEON("neon", FillStyle.VOID, StrokeStyle.BOLD, ShapeStyle.ROUNDED, 2 | 4, 2, true),
    GLASS("glass", FillStyle.GLASS, StrokeStyle.HAIRLINE, ShapeStyle.ROUNDED, 0, 0, true),
    HEX("hex", FillStyle.HOLLOW, StrokeStyle.BOLD, ShapeStyle.HEX, 4, 1, true);

    public final String key;
    public final FillStyle fill;
    public final StrokeStyle stroke;
    public final ShapeStyle shape;
    public final int flags;
    public final int glowLayers;
    public final boolean premiumOnly;

    KeyboardStyle(String key, FillStyle fill, StrokeStyle stroke, ShapeStyle shape, int flags, int glowLayers, boolean premiumOnly) {
        this.key = key;
        this.fill = fill;
        this.stroke = stroke;
        this.shape = shape;
        this.flags = flags;
        this.glowLayers = glowLayers;
        this.premiumOnly = premiumOnly;
    }
}
