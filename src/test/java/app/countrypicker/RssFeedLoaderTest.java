package app.countrypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.BufferedInputStream;
import java.lang.reflect.Field;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.agenda.NewsRegionManager;

import opus.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zennotec.launcher.opus.ui.discovery.api.NewsApiClient;

import zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle;

/** The news feed: RSS rules (items need a title and link, tags are stripped, the source has a default), and the
 *  Glance news tab showing the news server's and the RSS feed's articles for the device's region. */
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

    @Test
    public void newsTabShowsTheRegionsArticles() throws Exception {
        StubServer server = StubServer.start();
        Field client = NewsApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        try {
            System.setProperty("opus.news.base_url", server.baseUrl());
            System.setProperty("opus.news.rss_base_url", server.baseUrl());
            client.set(null, null);
            NewsRegionManager.instance = null;
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            DiscoveryFragment news = new DiscoveryFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
            for (int i = 0; i < 200 && (news.heroItems.size() < 4 || news.contentContainer.getVisibility() != View.VISIBLE); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(View.VISIBLE, news.contentContainer.getVisibility());
            assertEquals(4, news.heroItems.size());
            assertEquals("City council approves new riverside park", ((DiscoveryArticle) news.heroItems.get(0)).title);
            // With no row items the hero pager and its dots still show the articles.
            assertTrue(news.rowItems.isEmpty());
            assertTrue(news.pager.isShown() && news.dotsLayout.isShown());
        } finally {
            server.stop();
            client.set(null, null);
            System.setProperty("opus.news.base_url", "http://127.0.0.1:9/");
            System.setProperty("opus.news.rss_base_url", "http://127.0.0.1:9/");
        }
    }
}
