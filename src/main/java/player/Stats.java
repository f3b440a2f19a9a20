package player;

/** Decoder counters of a renderer (media3's DecoderCounters), guarded by its own monitor. */
public final class Stats {
    public int renderedOutputBufferCount;
    public int droppedBufferCount;
}
