package app.countrypicker;

/**
 * The article preview images found by scraping og:image, kept in prefs "opus_og_image_cache" under the link's
 * hash as "savedAtMillis|url" or "savedAtMillis|__NONE__". DiscoveryFragment creates the one instance.
 */
public final class OgImageCache {
    public static volatile OgImageCache instance;

    /** The SharedPreferences holding the entries. */
    public Object prefs;
}
