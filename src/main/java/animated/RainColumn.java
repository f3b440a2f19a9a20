package animated;

public final class RainColumn {
    public boolean active;
    /** Advanced by a fixed step on every frame. */
    public float offset;
    public float speed;
    public int length;
    public float alpha;
    /**
     * -1 means no text glyph. MatrixRainTask resets it after expiresAt.
     */
    public int sourceIndex;
    public char glyph;
    public float glyphWidth;
    public long expiresAt;
    public long spawnTime;
    /** Per-cell glyphs; some are replaced at random while the rain runs without text. */
    public char[] glyphs;
}
