/*
 * Tests RssFeedLoader.parseFeed on an in-memory feed, then opens DiscoveryFragment against a local
 * StubServer. openNews points both news base URLs at the stub through system properties and drops
 * the cached NewsApiClient and NewsRegionManager singletons. It then idles the main looper until
 * the wanted number of hero articles shows. Each server test stops the stub and sets both
 * properties back to a localhost port 9 address in a finally block, so later tests do not reach
 * the stopped stub.
 */
package app.countrypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedInputStream;
import java.lang.reflect.Field;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.agenda.NewsRegionManager;

import opus.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import zennotec.launcher.opus.ui.discovery.api.NewsApiClient;

import zennotec.launcher.opus.ui.discovery.models.DiscoveryArticle;

/** The news feed: RSS rules (items need a title and link, tags are stripped, the source has a default), and the
 *  Glance news tab showing the news server's and the RSS feed's articles for the device's region. */
@RunWith(RobolectricTestRunner.class)
public class RssFeedLoaderTest {

    @Test
    public void parsesItemsOfAFeed() throws Exception {
        // The feed has three items. The first has an escaped bold tag in its title, a date and a
        // source; the second has no link; the third has a link padded with spaces and no source.
        String rss = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>"
                + "<item><title>Rain &lt;b&gt;today&lt;/b&gt;</title><link>http://127.0.0.1/a</link>"
                + "<pubDate>Tue, 15 Dec 2026 10:00:00 GMT</pubDate><source>Daily</source></item>"
                + "<item><title>No link</title></item>"
                + "<item><title>Second</title><link> http://127.0.0.1/b </link></item>"
                + "</channel></rss>";
        ArrayList<DiscoveryArticle> articles = RssFeedLoader.parseFeed(new BufferedInputStream(
                new ByteArrayInputStream(rss.getBytes(StandardCharsets.UTF_8))));

        // The item without a link is dropped, leaving two articles.
        assertEquals(2, articles.size());
        // The escaped tags are decoded and then stripped, leaving plain text.
        assertEquals("Rain today", articles.get(0).title);
        assertEquals("Daily", articles.get(0).sourceId);
        assertTrue(articles.get(0).pubDateMillis > 0);
        // The link's surrounding spaces are trimmed.
        assertEquals("http://127.0.0.1/b", articles.get(1).link);
        // An item without a source element gets the default source.
        assertEquals("Google News", articles.get(1).sourceId);
    }

    /** Opens the news tab on the stand-in server and waits until it shows this many hero articles. */
    static DiscoveryFragment openNews(StubServer server, int heroes) throws Exception {
        System.setProperty("opus.news.base_url", server.baseUrl());
        System.setProperty("opus.news.rss_base_url", server.baseUrl());
        // Clearing the client through reflection keeps a client built for an earlier URL from
        // being reused.
        ReflectionHelpers.setStaticField(NewsApiClient.class, "instance", null);
        NewsRegionManager.instance = null;
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        DiscoveryFragment news = new DiscoveryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        // Polls up to 200 times at 25 ms, about 5 s, until both the hero count and the visible
        // container are reached. A timeout returns without failing, and the caller's assertions
        // report it.
        for (int i = 0; i < 200 && (news.heroItems.size() < heroes || news.contentContainer.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(25);
            // Runs main-thread work posted by the background loads, which is what fills heroItems
            // and shows the container.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return news;
    }

    @Test
    public void newsTabShowsTheRegionsArticles() throws Exception {
        StubServer server = StubServer.start();
        // The client field is fetched up front so the finally block can clear it even when a step
        // fails.
        Field client = NewsApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        try {
            // The stub's default articles for the region fill four heroes.
            DiscoveryFragment news = openNews(server, 4);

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

    /** With 3 articles (all heroes) and with 10 (5 heroes, the rest in cards) a hero card shows its source and title. */
    @Test
    @Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void heroCardsShowTitleAndSource() throws Exception {
        StubServer server = StubServer.start();
        // The stub's article rows are edited in place, so the next request serves the changed
        // list.
        List<String[]> rows = ReflectionHelpers.getField(server, "articles");
        // Keeps only rows with ids n1, n2 and n3, which gives three articles.
        rows.removeIf(row -> !row[0].matches("n[123]"));
        try {
            for (int count : new int[] {3, 10}) {
                // Pads the list with filler rows numbered by the current list size. For a count of
                // 10 this adds rows x3 to x9.
                while (rows.size() < count) {
                    rows.add(new String[] {"x" + rows.size(), "us", "top", "en", "Wire", "2026-12-14T10:00:00Z", "Story " + rows.size(), "Text"});
                }
                // Evicts cached responses, so the second round fetches the ten-article list
                // instead of reusing the three.
                CountryCache.CACHE.evictAll();
                // At most five articles become heroes, so the wait is for 3 heroes with 3 articles
                // and for 5 with 10.
                DiscoveryFragment news = openNews(server, Math.min(count, 5));
                // Every article is either a hero or a grid card: 3 + 0 for the first round, 5 + 5
                // for the second.
                assertEquals(count, news.heroItems.size() + news.gridItems.size());
                // The pager's first child is the RecyclerView that holds its pages; position 0 is
                // the first hero.
                HeroViewHolder hero = (HeroViewHolder) ((RecyclerView) news.pager.getChildAt(0)).findViewHolderForAdapterPosition(0);
                for (TextView label : new TextView[] {hero.sourceLabel, hero.titleLabel}) {
                    assertTrue(label.getText().length() > 0 && label.getHeight() > 0 && label.getGlobalVisibleRect(new Rect()));
                }
            }
        } finally {
            server.stop();
            System.setProperty("opus.news.base_url", "http://127.0.0.1:9/");
            System.setProperty("opus.news.rss_base_url", "http://127.0.0.1:9/");
        }
    }

    /** The hero's title stands out from the scrim it lies on, in Arc, Lagoon and Classic by day and night. */
    @Test
    public void heroTitleStandsOutFromItsScrimInFourLooks() throws Exception {
        StubServer server = StubServer.start();
        try {
            for (int look = 0; look < 4; look++) {
                app.theme.ThemeManager tm = zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
                CountryCache.CACHE.evictAll();
                DiscoveryFragment news = openNews(server, 3);
                HeroViewHolder hero = (HeroViewHolder) ((RecyclerView) news.pager.getChildAt(0)).findViewHolderForAdapterPosition(0);
                // Takes the scrim's second gradient colour, the one the title lies on in this
                // check.
                int[] scrim = ((android.graphics.drawable.GradientDrawable) hero.gradientOverlay.getBackground()).getColors();
                // The scrim colour is forced opaque because ColorUtils.calculateContrast rejects a
                // translucent background.
                assertTrue(look + "", androidx.core.graphics.ColorUtils.calculateContrast(hero.titleLabel.getCurrentTextColor(), scrim[1] | 0xFF000000) >= 3);
            }
        } finally {
            // Resets the theme before stopping the stub and restoring the URLs, so the last look
            // does not carry over.
            app.theme.ThemeManager.instance = null;
            server.stop();
            System.setProperty("opus.news.base_url", "http://127.0.0.1:9/");
            System.setProperty("opus.news.rss_base_url", "http://127.0.0.1:9/");
        }
    }
}
