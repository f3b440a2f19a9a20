/*
 * Holds one finished snapshot of the sun and moon: positions, visibility flags, today's event
 * times, the place and the preview settings. All fields are final and are copied once from a
 * SunStateDefaults, which SunStateRegistry fills on each update before storing the result in
 * latestState.
 */
package astro;

/** Where the sun and moon stand for the sun view, and the day's sun times at a place. */
public final class SunState {
    public final SunStateKind kind;
    public final float azimuth;
    public final float altitude;
    public final boolean isDay;
    public final boolean hasSun;
    public final boolean hasMoon;
    /**
     * Arc positions run from 0 to 1: X is the progress along the arc and Y its height. The body
     * that is not up is parked at X 0.5 and Y 0.
     */
    public final float sunX;
    public final float sunY;
    public final float moonX;
    public final float moonY;
    public final boolean showStars;
    public final boolean showGlow;
    public final float sunAlpha;
    public final float moonAlpha;
    /**
     * These are epoch milliseconds, or -1 when the sun never crosses that altitude on the day, as
     * happens near the poles.
     */
    public final long sunriseMs;
    public final long sunsetMs;
    public final long dawnMs;
    public final long duskMs;
    public final String locationName;
    public final String locationRegion;
    public final double latitude;
    public final double longitude;
    public final float sunProgress;
    public final float moonProgress;
    public final float moonPhase;
    public final int count;
    public final float speed;
    public final float brightness;
    public final boolean animated;
    public final float alpha;

    /**
     * Values are copied at construction, so later writes to the same SunStateDefaults do not reach
     * this state.
     */
    public SunState(SunStateDefaults values) {
        kind = values.kind;
        azimuth = values.azimuth;
        altitude = values.altitude;
        isDay = values.isDay;
        hasSun = values.hasSun;
        hasMoon = values.hasMoon;
        sunX = values.sunX;
        sunY = values.sunY;
        moonX = values.moonX;
        moonY = values.moonY;
        showStars = values.showStars;
        showGlow = values.showGlow;
        sunAlpha = values.sunAlpha;
        moonAlpha = values.moonAlpha;
        sunriseMs = values.sunriseMs;
        sunsetMs = values.sunsetMs;
        dawnMs = values.dawnMs;
        duskMs = values.duskMs;
        locationName = values.locationName;
        locationRegion = values.locationRegion;
        latitude = values.latitude;
        longitude = values.longitude;
        sunProgress = values.sunProgress;
        moonProgress = values.moonProgress;
        moonPhase = values.moonPhase;
        count = values.count;
        speed = values.speed;
        brightness = values.brightness;
        animated = values.animated;
        alpha = values.alpha;
    }
}
