package media;

/** Builds a TrackFormat field by field. */
public final class TrackFormatBuilder {
    public String id;
    public String sampleMimeType;
    public String codecs;
    public String language;
    public int selectionFlags;
    public int accessibilityChannel;
    public int maxInputSize = -1;
}
