/*
 * Lets a content Uri serve as a Glide cache key: the disk key digests the Uri's UTF-8 string, and
 * equality and hashing both follow the Uri, so equal Uris share one entry.
 */
package key;

import android.net.Uri;

import com.bumptech.glide.load.Key;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A content Uri as an image cache key. */
public final class UriModel implements Key {
    public final Uri uri;

    public UriModel(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(uri.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object other) {
        // A null or non-UriModel argument yields false through instanceof.
        return other instanceof UriModel && uri.equals(((UriModel) other).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
