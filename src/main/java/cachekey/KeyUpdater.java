package cachekey;

import java.security.MessageDigest;

/** Adds an option's value to a disk-cache key. */
public interface KeyUpdater {
    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
