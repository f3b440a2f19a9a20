package extractor;

/** A seek map that cannot seek (media3's SeekMap.Unseekable). */
public final class Unseekable implements SeekMap {
    public final long durationUs;

    public Unseekable(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }
}
