package app.image;

import java.security.MessageDigest;

/**
 * Callback for the {@link Option} class to update the key that this option is associated with
 * in some {@link MessageDigest}.
 *
 * @param <T> The type of the object whose value we're updating.
 */
public interface DigestUpdater<T> {

   /**
    * keyBytes is the option key encoded with Glide's Key.CHARSET, cached on the Option by
    * Options.
    */
   void update(byte[] keyBytes, T value, MessageDigest messageDigest);
}
