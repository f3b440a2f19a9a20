package diskcache;

import cachekey.CacheKey;
import cachewriter.CacheWriter;

import java.io.File;

/** A cache of files on disk, by key. */
public interface DiskCache {
    File getFile(CacheKey key);

    void put(CacheKey key, CacheWriter writer);

    void clear();
}
