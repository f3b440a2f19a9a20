/*
 * Cache key that also transforms a resource to target dimensions.
 */
package app.image;

import android.content.Context;

import w3.w_2;

public interface Transformation extends com.bumptech.glide.load.Key {
   w_2 transform(Context context, w_2 resource, int outWidth, int outHeight);
}
