/*
 * Turns a UrlModel into LoadData backed by Glide's HttpUrlFetcher. It first swaps the model for an
 * equal one already held in the shared TimedCache, so equal URLs reuse one instance. The fetch
 * timeout is read from the request options under TIMEOUT_OPTION.
 */
package app.loader;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.util.ArrayDeque;

import app.agenda.AppBridge;

import app.image.Option;
import app.image.Options;

import model.CacheKey;
import model.DataFetcher;
import model.LoadData;
import model.TimedCache;
import model.UrlModel;

public final class HttpUrlModelLoader implements DataFetcher {

    /**
     * Option built from the value 2500 and Glide's timeout key string; buildLoadData reads it as
     * the HttpUrlFetcher timeout.
     */
    public static final Option TIMEOUT_OPTION = Option.of(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    public final AppBridge modelCache;

    public HttpUrlModelLoader(AppBridge modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public boolean handles(Object obj) {
        return true;
    }

    @Override
    public LoadData buildLoadData(Object obj, int width, int height, Options options) {
        UrlModel url = (UrlModel) obj;
        // Without a cache, the incoming model is used as is.
        AppBridge cache = this.modelCache;
        if (cache != null) {
            TimedCache timedCache = (TimedCache) cache.target;
            CacheKey key = CacheKey.of(url);
            Object cached = timedCache.get(key);

            // Return the lookup key to the shared pool
            ArrayDeque pool = CacheKey.pool;
            // The pool is shared, so offers are synchronized on it. The key is not touched after
            // this, and the put below builds a fresh one.
            synchronized (pool) {
                pool.offer(key);
            }
            UrlModel modelFromCache = (UrlModel) cached;
            // On first sighting this model is stored; later lookups return the stored instance
            // instead of the new one.
            if (modelFromCache == null) {
                timedCache.put(CacheKey.of(url), url);
            } else {
                url = modelFromCache;
            }
        }
        int timeout = (Integer) options.getValue(TIMEOUT_OPTION);
        return new LoadData(url, new HttpUrlFetcher(url, timeout));
    }
}
