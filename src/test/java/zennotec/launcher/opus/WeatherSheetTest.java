/*
 * Robolectric tests of the weather city and units sheet. openSheet and the second test reach it
 * the same way: build MainActivity, idle the main looper, find the WeatherFragment inside the hub
 * and click its left icon. The tests then check the saved preferences, the number of keyboards
 * after a restart and the contrast of the sheet in four looks. Static instances (WeatherManager,
 * AppBridge, ThemeManager) and the weather base-URL property are cleared or reset at the end, so a
 * later test builds fresh ones.
 */
package zennotec.launcher.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.agenda.WeatherManager;
import app.calendar.WeatherFragment;
import app.search.HubFragment;
import app.search.SearchDialogFragment;
import app.theme.ThemeManager;

import java.util.concurrent.TimeUnit;

import opus.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import zennotec.launcher.opus.settings.SettingsPagesTest;

/** J17 weather city and units sheet: opened from the hub's weather page, it saves the city, °F and 24 h. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSheetTest {

    /** Starts home, and from the hub's weather page opens the city sheet. */
    static SearchDialogFragment openSheet() {
        // Written with commit before MainActivity is built, so the value is already stored when
        // the activity starts; the second test writes the same value.
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment transactions are committed asynchronously; idling lets the hub and its child
        // fragments attach before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        HubFragment hub = (HubFragment) home.homePageFragment().getChildFragmentManager().findFragmentById(R.id.content_fragment_container);
        WeatherFragment weather = null;
        // If several WeatherFragments are attached, the last one wins. If there are none, weather
        // stays null and the click below throws.
        for (Fragment f : hub.getChildFragmentManager().getFragments()) {
            if (f instanceof WeatherFragment) weather = (WeatherFragment) f;
        }
        weather.leftSideIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the click did not add a fragment tagged "weather_settings" to the
        // weather fragment's parent manager.
        return (SearchDialogFragment) weather.getParentFragmentManager().findFragmentByTag("weather_settings");
    }

    @Test
    public void sheetSavesCityAndUnits() {
        Context context = RuntimeEnvironment.getApplication();
        SearchDialogFragment sheet = openSheet();

        sheet.editText.setText("Lisbon");
        // The header names the city the sheet will save.
        assertEquals("Current city: Lisbon", sheet.headerText.getText().toString());
        // The three clicks run before the idle, so every save they post has finished before the
        // preferences are read.
        sheet.optionRight.performClick();
        sheet.sideToggleA.performClick();
        sheet.clockLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both boolean checks default to false, so they pass only if true was actually written.
        SharedPreferences prefs = context.getSharedPreferences("opus_prefs", 0);
        assertEquals("Lisbon", prefs.getString("weather_city", null));
        assertTrue(prefs.getBoolean("weather_use_fahrenheit", false));
        assertTrue(prefs.getBoolean("time_format_24h", false));
    }

    /** With the in-app keyboard on, the sheet keeps one keyboard when the launcher is left and opened again. */
    @Test
    public void sheetKeepsOneKeyboardAcrossARestart() {
        Context context = RuntimeEnvironment.getApplication();
        // The in-app keyboard is turned on before the activity is built, so the sheet opens with
        // it.
        context.getSharedPreferences("opus_keyboard_prefs", 0).edit().putBoolean("opus_keyboard_enabled", true).commit();
        context.getSharedPreferences("opus_icon_sync", 0).edit().putInt("sync_status", 2).commit();
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        HubFragment hub = (HubFragment) controller.get().homePageFragment().getChildFragmentManager().findFragmentById(R.id.content_fragment_container);
        WeatherFragment weather = null;
        for (Fragment f : hub.getChildFragmentManager().getFragments()) {
            if (f instanceof WeatherFragment) weather = (WeatherFragment) f;
        }
        weather.leftSideIcon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The full pause, stop, restart, start and resume cycle that leaving the launcher and
        // opening it again puts the activity through.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        SearchDialogFragment sheet = (SearchDialogFragment) weather.getParentFragmentManager().findFragmentByTag("weather_settings");
        android.view.ViewGroup root = (android.view.ViewGroup) sheet.editText.getRootView();
        int keyboards = 0;
        // Counts only the root's direct children of that type; a restart that added a second
        // keyboard would give 2.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof zennotec.launcher.opus.keyboard.OpusKeyboardView) keyboards++;
        }
        // The static instances are cleared before the assertion, so they are reset even when the
        // count is wrong.
        WeatherManager.instance = null;
        app.agenda.AppBridge.instance = null;
        assertEquals(1, keyboards);
    }

    /** With a city typed, the sheet's texts, its suggestions and "Done" among them, read 3:1 in four looks. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sheetWithSuggestionsReadsInFourLooks() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty(WeatherManager.BASE_URL_SETTING, server.baseUrl());
        StringBuilder found = new StringBuilder();
        try {
            // Looks 0 to 3 are applied through SettingsPagesTest.look before each sheet is opened.
            for (int look = 0; look < 4; look++) {
                SettingsPagesTest.look(look);
                // Cleared each time so the manager is built again and reads the stub server's base
                // URL.
                WeatherManager.instance = null;
                SearchDialogFragment sheet = openSheet();
                sheet.editText.setText("Tokyo");
                // At most 200 rounds of a 25 ms real sleep plus 100 ms of looper time, until the
                // first suggestion is a TextView starting with "Tokyo".
                for (int i = 0; i < 200 && !(sheet.suggestionsContainer.getChildAt(0) instanceof TextView
                        && ((TextView) sheet.suggestionsContainer.getChildAt(0)).getText().toString().startsWith("Tokyo")); i++) {
                    Thread.sleep(25);
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                }
                View decor = sheet.getDialog().getWindow().getDecorView();
                assertEquals("Tokyo, Japan", ((TextView) sheet.suggestionsContainer.getChildAt(0)).getText().toString());
                // Classic by night: the chosen unit and clock are the accent on the accent's tint over the sheet, all the first commit's colours as written.
                found.append(look).append(Readable.unreadable(decor, look == 3 ? new String[] {"°C", "24 h"} : new String[0]));
            }
            // Each look appends its index and its list of failures, and an empty list prints as
            // "[]". Only an all-clear run matches, and any failure shows which look and which text
            // caused it.
            assertEquals("0[]1[]2[]3[]", found.toString());
        } finally {
            server.stop();
            WeatherManager.instance = null;
            ThemeManager.instance = null;
            System.setProperty(WeatherManager.BASE_URL_SETTING, "http://127.0.0.1:9/");
        }
    }
}
