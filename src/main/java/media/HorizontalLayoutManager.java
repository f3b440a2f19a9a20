package media;

import feed.FeedCache;

/**
 * A media source made of child sources: it owns the event caches its children report through, and
 * maps a child's window index, period and media time to its own (unchanged unless a subclass
 * says otherwise).
 */
public class HorizontalLayoutManager {
    public final FeedCache primaryCache;
    public final FeedCache secondaryCache;

    public HorizontalLayoutManager(FeedCache primaryCache, FeedCache secondaryCache) {
        this.primaryCache = primaryCache;
        this.secondaryCache = secondaryCache;
    }

    public ArtLoaderTask resolvePeriodId(Object child, ArtLoaderTask childPeriodId) {
        return childPeriodId;
    }

    public int resolveWindowIndex(int childWindowIndex, Object child) {
        return childWindowIndex;
    }

    public long resolveTime(long childTimeMs, Object child) {
        return childTimeMs;
    }
}
