package astro;

/** The values a SunState is built from; unset ones keep these defaults. */
public final class SunStateDefaults {
    public SunStateKind kind = SunStateKind.ASTRO;
    public float azimuth;
    public float altitude;
    public boolean isDay = true;
    public boolean hasSun = true;
    public boolean hasMoon;
    public float sunX = 0.5f;
    public float sunY;
    public float moonX = 0.5f;
    public float moonY;
    public boolean showStars;
    public boolean showGlow = true;
    public float sunAlpha = 1f;
    public float moonAlpha;
    /** Times of today's sunrise, sunset, dawn and dusk in ms; -1 when unknown. */
    public long sunriseMs = -1L;
    public long sunsetMs = -1L;
    public long dawnMs = -1L;
    public long duskMs = -1L;
    public String locationName = "";
    public String locationRegion = "";
    public double latitude;
    public double longitude;
    /** How far the sun (by day) or the moon (by night) is along its arc, 0 to 1; -1 when hidden. */
    public float sunProgress = -1f;
    public float moonProgress = -1f;
    /** The moon's age as a fraction of its cycle: 0 new, 0.5 full. */
    public float moonPhase;
    /** Demo settings of a preview: particle count, speed, brightness, animation and opacity. */
    public int count;
    public float speed = 1f;
    public float brightness = 1f;
    public boolean animated = true;
    public float alpha = 1f;
}
