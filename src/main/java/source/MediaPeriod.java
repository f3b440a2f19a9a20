package source;

import extractor.SeekMap;

/** A progressive media period (media3's ProgressiveMediaPeriod) as far as its seek-map step uses it. */
public final class MediaPeriod {
    /** Reports a changed duration or seekability to the media source. */
    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }

    public Object headers;
    public SeekMap seekMap;
    public long durationUs;
    public boolean lengthKnown;
    public boolean live;
    public int dataType;
    public boolean prepared;
    public Listener listener;

    public void maybeFinishPrepare() {
        if (seekMap != null) prepared = true;
    }
}
