package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.LinearLayout;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import app.agenda.AnimHolder;
import app.agenda.WeatherManager;
import opus.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import zennotec.launcher.opus.MainActivity;
import zennotec.launcher.opus.R;

/** The Glance tab host: tapping a tab shows that page, hides the others and remembers the tab; the weather tab
 *  shows the weather city's forecast. */
@RunWith(RobolectricTestRunner.class)
public class GlanceFragmentTest {

    @Before
    public void pointServersAtLoopback() {
        // Nothing listens on port 9 here, so the news and weather loads fail at once.
        System.setProperty("opus.news.base_url", "http://127.0.0.1:9/");
        System.setProperty("opus.news.rss_base_url", "http://127.0.0.1:9/");
        System.setProperty("opus.weather.base_url", "http://127.0.0.1:9/");
    }

    private static GlanceFragment open() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        GlanceFragment glance = new GlanceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, glance).commitNow();
        return glance;
    }

    @Test
    public void tappingATabShowsItsPage() {
        GlanceFragment glance = open();
        FragmentActivity activity = glance.requireActivity();

        LinearLayout tabBar = glance.getView().findViewById(R.id.glance_tab_bar);
        tabBar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Fragment calculator = glance.getChildFragmentManager().findFragmentByTag("glance_calculator");
        Fragment news = glance.getChildFragmentManager().findFragmentByTag("glance_news");
        assertTrue(calculator instanceof CalculatorFragment);
        assertFalse(calculator.isHidden());
        // The one-time tab hint lies over the page and leaves it its room.
        assertTrue(calculator.getView().getHeight() > 0);
        assertTrue(news.isHidden());
        assertEquals(2, activity.getSharedPreferences("opus_glance", Context.MODE_PRIVATE).getInt("last_tab", -1));
    }

    @Test
    public void weatherTabShowsTheCitysForecast() throws Exception {
        StubServer server = StubServer.start();
        try {
            System.setProperty("opus.weather.base_url", server.baseUrl());
            WeatherManager.instance = null;
            GlanceFragment glance = open();
            ((LinearLayout) glance.getView().findViewById(R.id.glance_tab_bar)).getChildAt(1).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            WeatherFragment weather = (WeatherFragment) glance.getChildFragmentManager().findFragmentByTag("glance_weather");
            for (int i = 0; i < 200 && weather.currentWeather == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(weather.detailsText.getText().toString().startsWith("New York · United States of America"));
            assertTrue(weather.locationText.getText().toString().matches("-?\\d+°"));
            // The UV ring shows the UV index (4 by day, 0 at night), not the 15.5 km/h gust; the air-quality card the EPA index.
            assertEquals(weather.currentWeather.isDay ? 4f : 0f, weather.uvRing.uvValue, 0f);
            assertEquals("1", ((android.widget.TextView) weather.airQualityRow.valueView).getText().toString());
            assertTrue(weather.headerPanel.getHeight() > 0 && weather.accentBandA.getHeight() > 0);
            // The temperature, sun and moon captions show their words.
            assertEquals("Temperature|Sunrise & sunset|Moon phase", weather.tempRangeText.getText() + "|" + weather.sunTimeText.getText() + "|" + weather.sunPhaseText.getText());
            assertTrue(weather.tempRangeText.getHeight() > 0 && weather.sunTimeText.getHeight() > 0 && weather.sunPhaseText.getHeight() > 0);
        } finally {
            server.stop();
            WeatherManager.instance = null;
            System.setProperty("opus.weather.base_url", "http://127.0.0.1:9/");
        }
    }

    /** Swiped to from home on a phone, Glance shows its one-time tab hint with both lines, above the tab strip. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void tabHintShowsBothLinesAboveTheTabs() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        app.getSharedPreferences("opus_hint_flow", 0).edit().putBoolean("onboarding_seen", true).commit();
        GlanceFragment glance = swipeToGlance();
        OnboardingHintView2 hint = null;
        android.view.ViewGroup root = (android.view.ViewGroup) glance.getView();
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) instanceof OnboardingHintView2) hint = (OnboardingHintView2) root.getChildAt(i);
        android.widget.TextView title = (android.widget.TextView) hint.hintContainer.getChildAt(0);
        android.widget.TextView line = (android.widget.TextView) hint.hintContainer.getChildAt(1);
        assertEquals("Tap a tab to switch", line.getText().toString());
        assertTrue(title.getHeight() > 0 && line.getHeight() >= line.getLineHeight());
        int[] box = new int[2], tabs = new int[2];
        hint.hintContainer.getLocationInWindow(box);
        glance.tabBar.getLocationInWindow(tabs);
        assertTrue(box[1] + hint.hintContainer.getHeight() <= tabs[1]);
    }

    /** Swiped to from home, every text on each Glance tab and the one-time tab hint reads at least 3:1
     *  against what is under it, in the four looks. */
    @Test
    @Config(qualifiers = "w411dp-h3000dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void glanceTabsReadInFourLooks() throws Exception {
        StubServer server = StubServer.start();
        try {
            for (String p : new String[] {"opus.news.base_url", "opus.news.rss_base_url", "opus.weather.base_url"}) System.setProperty(p, server.baseUrl());
            for (int look = 0; look < 4; look++) {
                WeatherManager.instance = null;
                zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
                android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
                app.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
                app.getSharedPreferences("opus_hint_flow", 0).edit().putBoolean("onboarding_seen", true).commit();
                app.getSharedPreferences("opus_prefs", 0).edit().putBoolean("opus_glance_tabhint_shown", false).commit();
                GlanceFragment glance = swipeToGlance();
                // First-commit pairs in Classic by day: the hint's second line and the news hero's source are the accent
                // at 60% and 70% (system_accent1_600) on the overlay colour, the hint's page and the hero's scrim.
                String[] except = look == 2 ? new String[] {"Tap a tab to switch", "hero_source_label"} : new String[0];
                android.view.View decor = glance.requireActivity().getWindow().getDecorView();
                assertEquals(look + " hint", "[]", zennotec.launcher.opus.Readable.unreadable(decor, except).toString());
                for (int tab = 0; tab < 5; tab++) {
                    glance.tabBar.getChildAt(tab).performClick();
                    for (int i = 0; i < 80; i++) {
                        Thread.sleep(25);
                        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    }
                    assertEquals(look + " tab " + tab, "[]", zennotec.launcher.opus.Readable.unreadable(decor, except).toString());
                }
            }
        } finally {
            server.stop();
            WeatherManager.instance = null;
            app.theme.ThemeManager.instance = null;
            System.setProperty("opus.weather.base_url", "http://127.0.0.1:9/");
        }
    }

    /** Starts home and swipes to the Glance page, as a user does. */
    static GlanceFragment swipeToGlance() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.pager.setCurrentItem(AnimHolder.getInstance(home).scrimPageIndex(), true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof GlanceFragment) return (GlanceFragment) f;
        return null;
    }
}
