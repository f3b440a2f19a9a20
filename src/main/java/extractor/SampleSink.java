package extractor;

import media.TrackFormat;

/** Receives the format of one extracted track. */
public interface SampleSink {
    void format(TrackFormat format);
}
