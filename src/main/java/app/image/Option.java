/*
 * Named option with a default value and a digest updater; equality and hashing use only the key.
 * Options lazily caches the encoded key in keyBytes.
 */
package app.image;

import android.text.TextUtils;

import app.feature.AppCallbacks;

/**
 * A single config option.
 *
 * @param <T> The type of the option.
 */
public final class Option<T> {
   public static final AppCallbacks DEFAULT_UPDATER = new AppCallbacks(21);
   public final String key;
   public final T value;
   public final DigestUpdater<T> updater;
   /**
    * Volatile, so encoded bytes cached by one thread are visible to others.
    */
   public volatile byte[] keyBytes;

   public Option(String key, T value,
                 DigestUpdater<T> updater) {
      if (TextUtils.isEmpty(key)) {
         throw new IllegalArgumentException("Must not be null or empty");
      }
      this.key = key;
      this.value = value;
      this.updater = updater;
   }

   /**
    * Argument order is value then key, the reverse of the constructor's.
    */
   public static <T> Option<T> of(T value, String key) {
      return new Option<>(key, value, Option.DEFAULT_UPDATER);
   }

   /**
    * Options with the same key but different defaults compare equal.
    */
   @Override
   public boolean equals(Object o) {
      if (o instanceof Option) {
         Option<?> other = (Option<?>) o;
         return key.equals(other.key);
      }
      return false;
   }

   @Override
   public int hashCode() {
      return key.hashCode();
   }

   @Override
   public String toString() {
      return "Option{" + "key='" + key + '\'' + '}';
   }
}
