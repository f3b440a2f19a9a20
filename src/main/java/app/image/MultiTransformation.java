/*
 * Chains transformations in order, feeding each the previous output and releasing intermediates
 * that are neither the input nor the latest result. The disk cache key feeds each member's key
 * into the digest in the same order, and equality compares the ordered list.
 */
package app.image;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import w3.w_2;

public final class MultiTransformation implements Transformation {
   public final List<Transformation> transformations;

   public MultiTransformation(
         Transformation... transformations) {
      // An empty chain is rejected.
      if (transformations.length == 0) {
         throw new IllegalArgumentException(
               "MultiTransformation must contain at least one Transformation");
      }

      this.transformations = Arrays.asList(transformations);
   }

   @Override
   public w_2 transform(
         Context context,
         w_2 resource,
         int width,
         int height) {
      w_2 previous = resource;
      for (Transformation transformation : transformations) {
         w_2 transformed = transformation.transform(context, previous, width, height);
         // With A then B: if A returns r1 distinct from the input and B returns r2 distinct from
         // r1, r1.e() is called; the caller's input is never released here.
         if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
            previous.e();
         }
         previous = transformed;
      }
      return previous;
   }

   @Override
   public void updateDiskCacheKey(MessageDigest messageDigest) {
      for (Transformation transformation : transformations) {
         transformation.updateDiskCacheKey(messageDigest);
      }
   }

   @Override
   public boolean equals(Object o) {
      if (o instanceof MultiTransformation) {
         MultiTransformation other = (MultiTransformation) o;
         return this.transformations.equals(other.transformations);
      }
      return false;
   }

   @Override
   public int hashCode() {
      return transformations.hashCode();
   }
}
