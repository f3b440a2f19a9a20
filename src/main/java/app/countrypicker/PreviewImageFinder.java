package app.countrypicker;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a representative thumbnail image for an article URL.
 * It looks at open graph metadata ({@code og:image}), twitter card tags, link rel image, and json-ld image.
 * It only reads the beginning of the page and searches up to the end of its head.
 */
public abstract class PreviewImageFinder {

    /**
     * Group 1 is the content value. Values that contain either quote character never match, and
     * the tag must have attributes before the property or name.
     */
    public static final Pattern ogImagePattern = Pattern.compile("<meta[^>]+?(?:property|name)\\s*=\\s*[\"'](?:og:image|og:image:url|og:image:secure_url|twitter:image|twitter:image:src)[\"'][^>]+?content\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    // Same logic above but for <meta content="..." property="og:image" /> ordering:
    // - Attribute order flips: content appears before property/name
    public static final Pattern ogContentFirstPattern = Pattern.compile("<meta[^>]+?content\\s*=\\s*[\"']([^\"']+)[\"'][^>]+?(?:property|name)\\s*=\\s*[\"'](?:og:image|og:image:url|og:image:secure_url|twitter:image|twitter:image:src)[\"']", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    // Looks for the classic <link rel="image_src" href="..."> fallback:
    // - Matches rel before href
    public static final Pattern imageSrcPattern = Pattern.compile("<link[^>]+?rel\\s*=\\s*[\"']image_src[\"'][^>]+?href\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    // Covers JSON-LD image fields:
    // - Captures either a direct "image":"url" string or a nested "image":{"url":"..."} object
    public static final Pattern jsonImagePattern = Pattern.compile("\"image\"\\s*:\\s*(?:\"([^\"]+)\"|\\{[^}]*?\"url\"\\s*:\\s*\"([^\"]+)\")", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    // Caps the bytes read from each page to 48 KB
    private static final int MAX_HEAD_BYTES = 49152;

    /**
     * The match end includes the closing tag, so the substring keeps it.
     */
    public static final Pattern headEndPattern = Pattern.compile("</head\\s*>", Pattern.CASE_INSENSITIVE);

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Resolve a potentially-relative image URL (e.g. "/images/foo.jpg") to an absolute URL
     * using the article page URL as the base.
     */
    public static String resolveUrl(final String pageUrl, final String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) return null;
        // already absolute
        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            return imageUrl;
        }
        // relative URL: resolve against the page's base URL
        try {
            // Only reached with a non-empty relative value. URI rejects illegal characters such as
            // spaces; in that case a protocol-relative value still gets an https scheme and
            // anything else gives null.
            final URI base = new URI(pageUrl);
            final URI resolved = base.resolve(imageUrl);
            return resolved.toString();
        } catch (Throwable t) {
            // protocol-relative (e.g. "//cdn.example.com/img.jpg")
            return imageUrl.startsWith("//") ? "https:" + imageUrl : null;
        }
    }

    /** Unescape common HTML entities in a URL attribute value. */
    public static String unescapeHtml(final String s) {
        if (s == null) return null;
        return s.replace("&amp;", "&").replace("&#x2F;", "/").replace("&#47;", "/");
    }

    /**
     * Download the page and return a preview image URL found in the HTML.
     * <p>
     * We try these strategies in order and return the first match:
     * <ol>
     *   <li>og:image / twitter:image meta tags with property or name before content</li>
     *   <li>the same meta tags with content before property or name</li>
     *   <li>link rel="image_src"</li>
     *   <li>"image" field inside a JSON blob (LD+JSON / AMP)</li>
     * </ol>
     * <p>
     * Returns null on any error or if no image metadata is present.
     * Should only be called from a background thread.
     *
     * @param pageUrl the article URL to fetch
     * @return an absolute image URL, or null
     */
    public static String findImageUrl(final String pageUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(pageUrl).openConnection();
            // 3xx codes pass the check below. A redirect that is not followed, such as a switch
            // between http and https, has its body scanned like any other page.
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 12) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
            conn.setRequestProperty("Accept", "text/html,application/xhtml+xml");
            conn.setConnectTimeout(4_000);
            conn.setReadTimeout(5_000);

            final int responseCode = conn.getResponseCode();
            if (responseCode < 200 || responseCode >= 400) return null;

            // read at most MAX_HEAD_BYTES -- only the metadata in the page head is needed
            final String html;
            try (InputStream in = new java.io.BufferedInputStream(conn.getInputStream())) {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final byte[] buf = new byte[4096];
                int total = 0;
                int n;
                // The min keeps the final read from passing the 48 KB cap. read returns -1 at end
                // of stream, which also ends the loop.
                while (total < MAX_HEAD_BYTES && (n = in.read(buf, 0, Math.min(buf.length, MAX_HEAD_BYTES - total))) >= 0) {
                    baos.write(buf, 0, n);
                    total += n;
                }
                // Always decoded as UTF-8 whatever the page declares; a multibyte character cut at
                // the cap becomes a replacement character.
                html = baos.toString("UTF-8");
            }

            // trim off anything after </head>
            String head = html;
            final Matcher headEndMatch = headEndPattern.matcher(html);
            // Without a closing head tag in the bytes read, the whole buffer is searched, so JSON
            // in the body can match.
            if (headEndMatch.find()) {
                head = html.substring(0, headEndMatch.end());
            }

            // og:image / twitter:image
            Matcher m = ogImagePattern.matcher(head);
            // The first match wins, so the pattern order below sets the priority.
            if (m.find()) return resolveUrl(pageUrl, unescapeHtml(m.group(1)));

            // og:image with content attribute first
            m = ogContentFirstPattern.matcher(head);
            if (m.find()) return resolveUrl(pageUrl, unescapeHtml(m.group(1)));

            // link rel="image_src"
            m = imageSrcPattern.matcher(head);
            if (m.find()) return resolveUrl(pageUrl, unescapeHtml(m.group(1)));

            // JSON-LD image URL
            m = jsonImagePattern.matcher(head);
            if (m.find()) {
                // Only one group is set, depending on which alternative matched.
                final String url = m.group(1) != null ? m.group(1) : m.group(2);
                return resolveUrl(pageUrl, unescapeHtml(url));
            }

        } catch (Throwable ignored) {
            // network error, timeout, malformed page -- silently return null
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
