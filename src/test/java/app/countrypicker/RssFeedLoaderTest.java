package app.countrypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle;

/** The news feed's RSS rules: items need a title and link, tags are stripped, the source has a default. */
@RunWith(RobolectricTestRunner.class)
public class RssFeedLoaderTest {

    @Test
    public void parsesItemsOfAFeed() throws Exception {
        String rss = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>"
                + "<item><title>Rain &lt;b&gt;today&lt;/b&gt;</title><link>http://127.0.0.1/a</link>"
                + "<pubDate>Tue, 15 Dec 2026 10:00:00 GMT</pubDate><source>Daily</source></item>"
                + "<item><title>No link</title></item>"
                + "<item><title>Second</title><link> http://127.0.0.1/b </link></item>"
                + "</channel></rss>";
        ArrayList<DiscoveryArticle> articles = RssFeedLoader.parseFeed(new BufferedInputStream(
                new ByteArrayInputStream(rss.getBytes(StandardCharsets.UTF_8))));

        assertEquals(2, articles.size());
        assertEquals("Rain today", articles.get(0).title);
        assertEquals("Daily", articles.get(0).sourceId);
        assertTrue(articles.get(0).pubDateMillis > 0);
        assertEquals("http://127.0.0.1/b", articles.get(1).link);
        assertEquals("Google News", articles.get(1).sourceId);
    }
}
