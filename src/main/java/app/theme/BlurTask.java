/*
 * Runs on the "classic-glass" thread started by BlurCache.updateBlur. It loads the wallpaper
 * through Glide at one-eighth of the screen size, recolours it when tinted, blurs it and stores
 * the result in the cache. Glide's get() blocks, so this must stay off the main thread. Afterwards
 * the cache's weakly held callback, if still alive, is posted to the main looper. Any exception is
 * swallowed, leaving the previous bitmap and key in place.
 */
package app.theme;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.images.effects.RecolorTransformation;

import java.lang.ref.Reference;

public final class BlurTask implements Runnable {
    public final BlurCache cache;
    public final String imageUrl;
    public final boolean tinted;
    public final int schemeValueA;
    public final int schemeValueB;
    public final boolean schemeFlagC;
    public final String cacheKey;

    public BlurTask(BlurCache cache, String imageUrl, boolean tinted, int schemeValueA, int schemeValueB, boolean schemeFlagC, String cacheKey) {
        this.cache = cache;
        this.imageUrl = imageUrl;
        this.tinted = tinted;
        this.schemeValueA = schemeValueA;
        this.schemeValueB = schemeValueB;
        this.schemeFlagC = schemeFlagC;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void run() {
        BlurCache cache = this.cache;
        String url = this.imageUrl;
        boolean tinted = this.tinted;
        int valueA = this.schemeValueA;
        int valueB = this.schemeValueB;
        boolean flagC = this.schemeFlagC;
        String key = this.cacheKey;
        try {
            int widthPixels = cache.context.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = cache.context.getResources().getDisplayMetrics().heightPixels;
            com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(cache.context).asBitmap().load(url)
                    .override(Math.max(1, widthPixels / 8), Math.max(1, heightPixels / 8));
            Bitmap source = (tinted
                    ? request.transform(new D3.h_2(), new RecolorTransformation(valueA, valueB, flagC))
                    : request.transform(new D3.h_2())).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            Bitmap blurred = BlurCache.blur(source);
            cache.blurredBitmap = blurred;
            cache.lastKey = key;
            cache.lastUpdated = SystemClock.uptimeMillis();
            Reference callbackRef = cache.callbackRef;
            Runnable runnable = callbackRef != null ? (Runnable) callbackRef.get() : null;
            if (runnable != null) {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        } catch (Exception ignored) {
        }
    }
}
