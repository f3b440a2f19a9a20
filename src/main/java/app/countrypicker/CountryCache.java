/*
 * LRU cache, up to 20 entries, of country lists keyed by country code; a null code or a missing or
 * stale entry yields null, otherwise a copy of the cached list.
 */
package app.countrypicker;

import android.os.SystemClock;
import android.util.LruCache;

import java.util.ArrayList;

public abstract class CountryCache {
    public static final LruCache CACHE = new LruCache(20);

    public static ArrayList getCachedCountries(String countryCode) {
        if (countryCode != null) {
            CountryCacheEntry entry = (CountryCacheEntry) CACHE.get(countryCode);
            if (entry != null) {
                long elapsed = SystemClock.elapsedRealtime() - entry.cachedAt;
                // entries expire after 15 minutes
                if (elapsed > 900000L) {
                    // An entry read exactly 900000 ms after caching is still served; one
                    // millisecond later it is evicted.
                    CACHE.remove(countryCode);
                    return null;
                }
                return new ArrayList(entry.countries);
            }
        }
        return null;
    }
}
