package extractor;

/** The seek map of an extracted stream (media3's SeekMap). */
public interface SeekMap {
    long getDurationUs();

    boolean isSeekable();
}
