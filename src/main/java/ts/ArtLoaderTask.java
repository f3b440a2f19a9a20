package ts;

import androidx.media3.common.util.ParsableByteArray;

import media.BitmapDisplayRunnable;
import parsing.AuthCallback;

/** Reads the payload of one section of a transport stream. */
public interface ArtLoaderTask {
    /** Prepares the reader with the stream's timestamp adjuster, its output and track ids. */
    void init(AuthCallback timestampAdjuster, BitmapDisplayRunnable output, RenameListener idGenerator);

    /** Reads one section's payload. */
    void consume(ParsableByteArray sectionData);
}
