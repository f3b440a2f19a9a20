package app.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import zennotec.launcher.opus.R;

/** The Glance tab host: tapping a tab shows that page, hides the others and remembers the tab. */
@RunWith(RobolectricTestRunner.class)
public class GlanceFragmentTest {

    @Before
    public void pointServersAtLoopback() {
        // Nothing listens on port 9 here, so the news and weather loads fail at once.
        System.setProperty("opus.news.base_url", "http://127.0.0.1:9/");
        System.setProperty("opus.news.rss_base_url", "http://127.0.0.1:9/");
        System.setProperty("opus.weather.base_url", "http://127.0.0.1:9/");
    }

    @Test
    public void tappingATabShowsItsPage() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        GlanceFragment glance = new GlanceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, glance).commitNow();

        LinearLayout tabBar = glance.getView().findViewById(R.id.glance_tab_bar);
        tabBar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Fragment calculator = glance.getChildFragmentManager().findFragmentByTag("glance_calculator");
        Fragment news = glance.getChildFragmentManager().findFragmentByTag("glance_news");
        assertTrue(calculator instanceof CalculatorFragment);
        assertFalse(calculator.isHidden());
        assertTrue(news.isHidden());
        assertEquals(2, activity.getSharedPreferences("opus_glance", Context.MODE_PRIVATE).getInt("last_tab", -1));
    }
}
