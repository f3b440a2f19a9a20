package app.cache;

import java.io.File;

import app.image.CacheKey;
import app.prime.flow.AppSettings;

/**
 * Keyed disk storage: write stores a value, getFile returns a key's file.
 */
public interface DiskCacheFactory {
    void write(CacheKey key, AppSettings value);
    File getFile(CacheKey key);
}
