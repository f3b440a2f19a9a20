/*
 * Holds a media track's format copied from a TrackFormatBuilder at construction; every field is
 * fixed after that except sampleMimeType, which stays assignable.
 */
package media;

/** The format of a media track. */
public final class TrackFormat {
    public final String id;
    public final String codecs;
    public final String language;
    public final int selectionFlags;
    public final int accessibilityChannel;
    /**
     * Stays -1 when the builder's default is left unchanged.
     */
    public final int maxInputSize;
    public String sampleMimeType;

    public TrackFormat(TrackFormatBuilder builder) {
        this.id = builder.id;
        this.codecs = builder.codecs;
        this.language = builder.language;
        this.selectionFlags = builder.selectionFlags;
        this.accessibilityChannel = builder.accessibilityChannel;
        this.maxInputSize = builder.maxInputSize;
        this.sampleMimeType = builder.sampleMimeType;
    }
}
