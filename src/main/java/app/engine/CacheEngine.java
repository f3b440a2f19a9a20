package app.engine;

/** The image engine's side of the memory cache: resources evicted from the cache go to {@link #releaser}. */
public final class CacheEngine {
    /** Releases a resource that left the memory cache. */
    public interface Releaser {
        void release(Resource resource, boolean forceNextFrame);
    }

    public final Releaser releaser;

    public CacheEngine(Releaser releaser) {
        this.releaser = releaser;
    }
}
