/*
 * Builds a Google News style RSS URL for a topic from the detected region and a base URL, fetches
 * that feed over HTTP on the calling thread, and parses up to MAX_ITEMS items into
 * DiscoveryArticle objects. On success a copy of the list is stored in CountryCache under the feed
 * URL before the result is posted; every outcome reaches the PromptState callback through a
 * main-looper Handler. parseFeed relies on readText consuming each child element up to its end
 * tag, so the main loop only reacts to item boundaries.
 */
package app.countrypicker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Xml;

import app.icon.PromptState;
import app.agenda.NewsRegionManager;
import app.agenda.RegionEdition;
import zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle;
import app.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fetches and parses Google News RSS feeds.
 * Results are delivered on the main thread.
 */
public abstract class RssFeedLoader {

    /**
     * parseFeed checks this in its loop condition, so parsing stops right after the 20th committed
     * article and the rest of the stream is never read.
     */
    private static final int MAX_ITEMS = 20;
    /**
     * Bound to the main looper, so tasks posted from fetchFeed run on the main thread whatever
     * thread fetchFeed runs on.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** System property naming the RSS host's base URL; Google News when unset. */
    public static final String RSS_BASE_URL_SETTING = "opus.news.rss_base_url";

    /**
     * Build the Google News RSS feed URL for a topic,
     * using the user's detected region from NewsRegionManager.
     * Returns null for an unknown topic.
     */
    public static String buildTopicUrl(final Context context, final String topic) {

        // detect the user's current region -- this sets the news language and country
        final NewsRegionManager regionMgr = NewsRegionManager.getInstance(context);
        // The property is read on every call; the default ends with a slash and the paths below
        // are appended without one, so a configured value needs its own trailing slash.
        final String base = System.getProperty(RSS_BASE_URL_SETTING, "https://news.google.com/");
        final String countryCode = regionMgr.getCountryCode();

        // resolve the edition to a google news format string, falling back to the US edition
        RegionEdition selectedEdition = NewsRegionManager.regionEditions.get(countryCode);
        // A country code with no entry in regionEditions falls back to the US edition.
        if (selectedEdition == null) {
            selectedEdition = NewsRegionManager.regionEditions.get("US");
        }
        // Built from the edition's hl, gl and ceid fields and shared by every topic URL, including
        // the local one.
        final String editionParams = "hl=" + selectedEdition.hl + "&gl=" + selectedEdition.gl + "&ceid=" + selectedEdition.ceid;

        // A null topic makes this switch throw NullPointerException, while an unrecognised one
        // reaches default and returns null.
        switch (topic) {

            case "top":
                return StringUtils.appendParams(base + "rss?", editionParams);

            case "technology":
                return StringUtils.appendParams(base + "rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNRGRqTVhZU0FtVnVHZ0pKVGlnQVAB?", editionParams);

            case "entertainment":
                return StringUtils.appendParams(base + "rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNREpxYW5RU0FtVnVHZ0pKVGlnQVAB?", editionParams);

            case "sports":
                return StringUtils.appendParams(base + "rss/topics/CAAqJggKIiBDQkFTRWdvSUwyMHZNRFp1ZEdvU0FtVnVHZ0pKVGlnQVAB?", editionParams);

            case "local": {
                // get the country name and build the local news feed
                final String countryName = regionMgr.getCountryName();
                final String safeCountry;
                if (countryName != null && countryName.isEmpty() == false) {
                    // Each space, hyphen or underscore becomes %20 and capitalises the next
                    // character, and every other character is copied unchanged, so "united
                    // states-of america" becomes "United%20States%20Of%20America" and two
                    // separators in a row give two %20s.
                    final StringBuilder sb = new StringBuilder(countryName.length());
                    boolean cap = true;
                    for (int i = 0; i < countryName.length(); i++) {
                        final char c = countryName.charAt(i);
                        if (c == ' ' || c == '-' || c == '_') {
                            sb.append("%20");
                            cap = true;
                        } else {
                            sb.append(cap ? Character.toUpperCase(c) : c);
                            cap = false;
                        }
                    }
                    safeCountry = sb.toString();
                } else {
                    // A null or empty name leaves the geo segment empty, giving
                    // ".../section/geo/?" followed by the edition parameters.
                    safeCountry = "";
                }
                // This branch joins the parameters with a literal "?" instead of going through
                // StringUtils.appendParams.
                return base + "rss/headlines/section/geo/" + safeCountry + "?" + editionParams;
            }

            default:
                return null;
        }
    }

    /** Fetch the feed at {@code feedUrl} on the calling thread, deliver to callback on main thread. */
    public static void fetchFeed(final String feedUrl, final PromptState callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(feedUrl).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.setConnectTimeout(10_000);
            conn.setReadTimeout(15_000);

            final int responseCode = conn.getResponseCode();
            // Any status outside 200..299 is reported with its code and the body is never read; a
            // parse or I/O failure instead throws into the catch below.
            if (responseCode < 200 || responseCode >= 300) {
                mainHandler.post(new FinishCallbackTask(callback, responseCode));
                return;
            }

            final ArrayList<DiscoveryArticle> articles;
            try (BufferedInputStream in = new java.io.BufferedInputStream(conn.getInputStream())) {
                articles = parseFeed(in);
            }

            // store the fresh result in the memory cache
            CountryCache.CACHE.put(feedUrl, new CountryCacheEntry(new ArrayList<>(articles), SystemClock.elapsedRealtime()));

            // The cache was given a separate list holding the same article objects, so changes to
            // this list's membership do not reach the cached one.
            mainHandler.post(new ResultDeliveryTask(callback, articles, 1));

        } catch (Exception e) {
            // getMessage can be null, so toString, which includes the exception class name, is
            // used as the fallback text.
            final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            mainHandler.post(new FinishCallbackTask(callback, msg, 3));
        } finally {
            // Runs on every path, including the early return for a bad status and after an
            // exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // --- RSS XML parsing ---

    public static ArrayList<DiscoveryArticle> parseFeed(final BufferedInputStream in) throws IOException, XmlPullParserException {

        final ArrayList<DiscoveryArticle> results = new ArrayList<>();
        final XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, prefixed tags such as "media:title" keep their full name and never
        // match the plain tag names below.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser take the charset from the XML declaration.
        parser.setInput(in, null);

        boolean inItem = false;
        String itemTitle = null;
        String itemLink = null;
        String itemPubDate = null;
        String itemSource = null;

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT && results.size() < MAX_ITEMS) {

            switch (eventType) {

                case XmlPullParser.START_TAG: {
                    final String tag = parser.getName();
                    // Resetting here keeps fields from the previous item from leaking into an item
                    // that lacks them.
                    if ("item".equalsIgnoreCase(tag)) {
                        inItem = true;
                        itemTitle = null;
                        itemLink = null;
                        itemPubDate = null;
                        itemSource = null;
                    } else if (inItem) {
                        if ("title".equalsIgnoreCase(tag)) {
                            itemTitle = readText(parser);
                        } else if ("link".equalsIgnoreCase(tag)) {
                            itemLink = readText(parser);
                        } else if ("pubDate".equalsIgnoreCase(tag)) {
                            itemPubDate = readText(parser);
                        } else if ("source".equalsIgnoreCase(tag)) {
                            itemSource = readText(parser);
                        }
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    final String tag = parser.getName();
                    // commit the item to the results list and reset state
                    if (inItem && "item".equalsIgnoreCase(tag)) {
                        // Items without a title or link are dropped, but inItem is still cleared
                        // below.
                        if (itemTitle != null && itemLink != null) {
                            final DiscoveryArticle a = new DiscoveryArticle();
                            // strip HTML tags from the title
                            a.title = itemTitle.replaceAll("<[^>]+>", "").trim();
                            a.link = itemLink.trim();
                            a.pubDate = itemPubDate;
                            final String rawSource = (itemSource != null) ? itemSource.replaceAll("<[^>]+>", "").trim() : "Google News";
                            a.sourceId = rawSource;
                            a.type = 1;
                            a.imageUrl = null;
                            a.description = null;
                            // parse the RFC 2822 pubDate string into epoch milliseconds
                            a.pubDateMillis = 0L;
                            // Formats are tried in order and the first that parses wins; when none
                            // does, pubDateMillis stays 0.
                            if (itemPubDate != null && itemPubDate.isEmpty() == false) {
                                // try common RSS date formats via SimpleDateFormat
                                final SimpleDateFormat[] rssFormats = new SimpleDateFormat[] { new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH), new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH), new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH) };
                                for (SimpleDateFormat fmt : rssFormats) {
                                    try {
                                        Date parsed = fmt.parse(itemPubDate.trim());
                                        if (parsed != null) {
                                            a.pubDateMillis = parsed.getTime();
                                            break;
                                        }
                                    } catch (java.text.ParseException ignored) {
                                        // try next format
                                    }
                                }
                            }
                            // use the link hash as the ID
                            a.id = "rss_" + itemLink.hashCode();
                            // The id is built from the untrimmed link's String.hashCode, so the
                            // same link gives the same id on each fetch, and a negative hash gives
                            // an id such as "rss_-42".
                            results.add(a);
                        }
                        inItem = false;
                    }
                    break;
                }
            }
            // After readText this steps past the child's END_TAG, so the END_TAG case only ever
            // sees closing tags that readText did not consume.
            eventType = parser.next();
        }

        return results;
    }

    /** Reads the text content of the current element and advances the parser past the end tag. */
    public static String readText(final XmlPullParser parser) throws IOException, XmlPullParserException {
        // An empty element, or one whose first event is not text, yields "" and leaves the parser
        // on that event for the caller's next() to skip.
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            // Moves onto the element's END_TAG; nextTag throws XmlPullParserException if
            // non-whitespace text or another event comes first, which aborts the whole parse.
            parser.nextTag();
        }
        return result;
    }
}
