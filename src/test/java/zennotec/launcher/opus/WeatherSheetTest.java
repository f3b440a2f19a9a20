package zennotec.launcher.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.calendar.WeatherFragment;
import app.search.HubFragment;
import app.search.SearchDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J17 weather city and units sheet: opened from the hub's weather page, it saves the city, °F and 24 h. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSheetTest {

    @Test
    public void sheetSavesCityAndUnits() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HubFragment hub = (HubFragment) home.homePageFragment().getChildFragmentManager().findFragmentById(R.id.content_fragment_container);
        WeatherFragment weather = null;
        for (Fragment f : hub.getChildFragmentManager().getFragments()) {
            if (f instanceof WeatherFragment) weather = (WeatherFragment) f;
        }
        weather.leftSideIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchDialogFragment sheet = (SearchDialogFragment) weather.getParentFragmentManager().findFragmentByTag("weather_settings");

        sheet.editText.setText("Lisbon");
        // The header names the city the sheet will save.
        assertEquals("Current city: Lisbon", sheet.headerText.getText().toString());
        sheet.optionRight.performClick();
        sheet.sideToggleA.performClick();
        sheet.clockLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = context.getSharedPreferences("opus_prefs", 0);
        assertEquals("Lisbon", prefs.getString("weather_city", null));
        assertTrue(prefs.getBoolean("weather_use_fahrenheit", false));
        assertTrue(prefs.getBoolean("time_format_24h", false));
    }
}
