package image;

import java.security.MessageDigest;

/** A cache key that writes its identity into a digest. */
public interface ImageSource {
    void update(MessageDigest digest);
}
