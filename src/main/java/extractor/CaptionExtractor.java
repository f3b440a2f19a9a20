package extractor;

import androidx.media3.common.util.ParsableByteArray;

/** Reads the closed-caption block of an SEI payload (cc_count, then three bytes a caption pair). */
public final class CaptionExtractor {
    private CaptionExtractor() {
    }

    /** The caption pairs go to the outputs' samples, which these sinks don't take; they are skipped. */
    public static void parse(long timeUs, ParsableByteArray data, SampleSink[] outputs) {
        int count = data.readUnsignedByte() & 0x1F;
        data.skipBytes(1 + count * 3);
    }
}
