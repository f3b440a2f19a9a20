package zennotec.launcher.opus.ui.discovery.models;

/**
 * Normalised article used by the Discovery feed.
 */
public class DiscoveryArticle {

    public String id;
    public String title;
    public String description;
    public String imageUrl;
    public String link;
    public String pubDate;
    public long   pubDateMillis;
    public String sourceId;
    /** One of {@link #TYPE_RICH} or {@link #TYPE_HEADLINE}. */
    public int    type;

    public static final int TYPE_RICH     = 0;
    public static final int TYPE_HEADLINE = 1;
}
