/*
 * Size-bounded LRU cache that weighs each entry by its Resource size and hands evicted resources
 * to the CacheEngine's releaser.
 */
package app.cache;

import app.engine.CacheEngine;
import app.engine.Resource;
import com.bumptech.glide.load.Key;
import app.util.SizedLruCache;

public final class ResourceLruCache extends SizedLruCache {
    public CacheEngine cache;

    public ResourceLruCache(long size) {
        super(size);
    }

    @Override
    public final int sizeOf(Object obj) {
        var value = (Resource)obj;
        // A null value counts as size 1 instead of being dereferenced.
        if (value == null) return 1;
        return value.getSize();
    }

    @Override
    public final void onItemEvicted(Object obj, Object obj1) {
        Key key = (Key)obj;
        Resource value = (Resource)obj1;
        // Eviction only releases when a CacheEngine has been assigned and the value is not null;
        // otherwise the entry is simply dropped.
        if (cache != null && value != null) {
            cache.releaser.release(value, true);
        }
    }
}
