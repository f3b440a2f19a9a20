package cachewriter;

/** Writes the data of a disk-cache entry. */
public interface CacheWriter {
}
