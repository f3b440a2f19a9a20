/*
 * Holds option values and acts as a Glide cache Key. Each entry's encoded key bytes and value are
 * passed to that option's updater in the map's index order. getValue falls back to the option's
 * default when no value is stored.
 */
package app.image;

import P3.c_2;

import java.security.MessageDigest;

public final class Options implements com.bumptech.glide.load.Key {
   public final c_2 values = new c_2(0);

   @Override
   public void updateDiskCacheKey(MessageDigest messageDigest) {
      for (int i = 0; i < values.size(); i++) {
         //noinspection unchecked
         Option<Object> key = (Option<Object>) values.f(i);

         Object value = values.j(i);
         // Key bytes are computed lazily and cached on the option
         if (key.keyBytes == null) {
            key.keyBytes = key.key.getBytes(com.bumptech.glide.load.Key.CHARSET);
         }
         key.updater.update(key.keyBytes, value, messageDigest);
      }
   }

   @SuppressWarnings("unchecked")
   public <T> T getValue(Option<T> option) {
      // The containsKey check lets a stored null be returned instead of the default.
      if (values.containsKey(option)) {
         return (T) values.get(option);
      } else {
         return option.value;
      }
   }

   @Override
   public boolean equals(Object o) {
      if (o instanceof Options) {
         Options other = (Options) o;
         return values.equals(other.values);
      }
      return false;
   }

   @Override
   public int hashCode() {
      return values.hashCode();
   }

   @Override
   public String toString() {
      return "Options{" + "values=" + values + '}';
   }
}
