package media;

/** What a load was for: data and track type, and the media time span it covers in ms. */
public final class BodyHeightListener {
    public final int dataType;
    public final int trackType;
    public final long startTimeMs;
    public final long endTimeMs;

    public BodyHeightListener(int dataType, int trackType, long startTimeMs, long endTimeMs) {
        this.dataType = dataType;
        this.trackType = trackType;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
    }
}
