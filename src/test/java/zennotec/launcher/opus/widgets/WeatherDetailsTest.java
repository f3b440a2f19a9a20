/*
 * Tests that the weather details screen, the hub's weather page and the home-page weather card
 * show data from a local HTTP server that stands in for the forecast service. Each test starts the
 * server through startServer, which points WeatherManager at its port through a system property.
 * The test then builds the screen and polls with waitFor until the asynchronous load reaches the
 * views. The readability tests draw the screen into a bitmap and check text colours against the
 * pixels or background colours under them, in four themes. The @After hook stops the server and
 * clears the shared manager so tests do not leak into each other.
 */
package zennotec.launcher.opus.widgets;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.agenda.AppBridge;
import app.agenda.WeatherManager;
import app.calendar.WeatherFragment;
import app.home.HomeGridPersistence;
import app.launcher.picker.WidgetPickerFragment;
import app.search.HomeFragment;
import app.weather.widget.WeatherCardView;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1/C4/A4/C3: the details screen, the hub weather page and the weather card added to a home page show the weather server's forecast. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailsTest {
    /**
     * Shared by startServer and stop; startServer replaces it, stopping any earlier server first.
     */
    HttpServer server;

    @After
    public void stop() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        if (server != null) server.stop(0);
        WeatherManager.instance = null;
    }

    /**
     * Registers a handler that records each request's raw path and query into requests, in arrival
     * order, and answers with the same JSON body every time.
     */
    void serve(String path, String json, List<String> requests) {
        server.createContext(path, exchange -> {
            // The query is appended raw, so the tests match encoded text such as "New%20York".
            requests.add(exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery());
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // The server knows no city called Atlantis.
            exchange.sendResponseHeaders(exchange.getRequestURI().getRawQuery().contains("q=Atlantis") ? 400 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    List<String> startServer() throws Exception {
        return startServer(40, 14.0);
    }

    List<String> startServer(int humidity, double windKph) throws Exception {
        return startServer(humidity, windKph, 3);
    }

    List<String> startServer(int humidity, double windKph, int uv) throws Exception {
        List<String> requests = new ArrayList<>();
        // Tests such as hubWeatherPageAndHomeCardShowTheForecast call this twice, so the previous
        // server is stopped before a new one is bound.
        if (server != null) server.stop(0);
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/v1/forecast.json", "{\"location\":{\"name\":\"Oslo\",\"country\":\"Norway\",\"tz_id\":\"Europe/Oslo\"},"
                + "\"current\":{\"temp_c\":21.4,\"feelslike_c\":20,\"humidity\":" + humidity + ",\"uv\":" + uv + ",\"wind_kph\":" + windKph
                + ",\"gust_kph\":16.2,\"wind_degree\":200,\"condition\":{\"text\":\"Sunny\"}},"
                + "\"forecast\":{\"forecastday\":[{\"date\":\"2026-12-15\",\"day\":{\"maxtemp_c\":23,\"mintemp_c\":12,"
                + "\"condition\":{\"text\":\"Sunny\"}},\"astro\":{\"sunrise\":\"08:30 AM\",\"sunset\":\"03:10 PM\"}}]}}", requests);
        // The history average of 18.0 against the current 21.4 is what the details screen turns
        // into "3° warmer than yesterday".
        serve("/v1/history.json", "{\"forecast\":{\"forecastday\":[{\"day\":{\"avgtemp_c\":18.0}}]}}", requests);
        server.start();
        // The property is set before WeatherManager.instance is reset, so a manager built
        // afterwards sees this server's port.
        System.setProperty(WeatherManager.BASE_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
        WeatherManager.instance = null;
        return requests;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds, and idles the main looper each
     * round so results posted to the UI thread are applied. On timeout it returns quietly and the
     * caller's assertions report the failure.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void detailsShowTheServersForecastAndYesterday() throws Exception {
        List<String> requests = startServer();
        // With no saved city, the first request must use the default city and ask for five days.
        OrbitWeatherActivity activity = Robolectric.buildActivity(OrbitWeatherActivity.class).setup().get();
        TextView yesterday = activity.findViewById(R.id.orbit_detail_yesterday);
        waitFor(() -> yesterday.getText().length() > 0);

        assertTrue(requests.get(0), requests.get(0).startsWith("/v1/forecast.json?key=YOUR_WEATHERAPI_KEY&q=New%20York&days=5"));
        assertEquals("Oslo, Norway", activity.cityText.getText().toString());
        // The current temperature 21.4 is shown rounded as "21°".
        assertEquals("21°", activity.temperatureText.getText().toString());
        assertEquals("Sunny", activity.conditionText.getText().toString());
        // The stub forecast has one day, so exactly one daily row is expected.
        assertEquals(1, activity.dailyContainer.getChildCount());
        assertEquals("3° warmer than yesterday", yesterday.getText().toString());
    }

    /** Every text of the details screen, the AQI ring's number and label among them, reads 3:1 on it in four looks. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h3000dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void detailsReadInFourLooks() throws Exception {
        // One server serves all four looks; SettingsPagesTest.look switches the theme before each
        // activity is built.
        startServer();
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            OrbitWeatherActivity activity = Robolectric.buildActivity(OrbitWeatherActivity.class).setup().get();
            waitFor(() -> activity.currentWeather != null);
            // Expanding the details brings the AQI ring and the other hidden texts into the layout
            // before they are checked.
            activity.findViewById(R.id.orbit_detail_expand).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            // Readable.unreadable returns a description of each text that fails; the ring's
            // findings are added to the same list.
            List<String> found = zennotec.launcher.opus.Readable.unreadable(decor);
            // The ring draws its number and label itself: each against the screen's pixel at the ring's corner.
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            decor.draw(new android.graphics.Canvas(bitmap));
            int[] at = new int[2];
            activity.aqiRing.getLocationInWindow(at);
            // The pixel 2 px inside the ring's top-left corner is taken as the colour behind the
            // ring's number and label.
            int under = bitmap.getPixel(at[0] + 2, at[1] + 2);
            for (android.graphics.Paint ink : new android.graphics.Paint[] {activity.aqiRing.valuePaint, activity.aqiRing.labelPaint}) {
                // The ink is composited over the backdrop first, so a translucent paint is judged
                // by the colour it actually produces.
                double ratio = androidx.core.graphics.ColorUtils.calculateContrast(androidx.core.graphics.ColorUtils.compositeColors(ink.getColor(), under), under);
                if (ratio < 3) found.add(String.format("ring #%08X on #%08X: %.2f", ink.getColor(), under, ratio));
            }
            // The look index is the failure message, and an empty list means every text passed.
            assertEquals(look + "", "[]", found.toString());
        }
        // Clears the theme singleton that the look switches changed, so later tests start from a
        // fresh theme.
        app.theme.ThemeManager.instance = null;
    }

    @Test
    public void anUnknownCityFallsBackToNewYork() throws Exception {
        List<String> requests = startServer();
        // Saves a city that the stub server answers with 400, which forces the fallback path.
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_prefs", 0).edit().putString("weather_city", "Atlantis").commit();
        // AppBridge.instance is cleared before the build so the saved city is used, and cleared
        // again afterwards so it does not carry into other tests.
        AppBridge.instance = null;
        OrbitWeatherActivity activity = Robolectric.buildActivity(OrbitWeatherActivity.class).setup().get();
        waitFor(() -> activity.currentWeather != null);
        AppBridge.instance = null;
        assertTrue(requests.get(0), requests.get(0).contains("q=Atlantis&"));
        // The second request must retry with the default city after the 400, and its forecast is
        // then shown.
        assertTrue(requests.get(1), requests.get(1).contains("q=New%20York&"));
        assertEquals("Sunny", activity.conditionText.getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void hubWeatherPageAndHomeCardShowTheForecast() throws Exception {
        // Runs twice with different humidity and wind, so a value that only matched one server's
        // numbers would fail. For example, wind 9.5 rounds to "10 km/h".
        hubPageAndCard(40, 14.0);
        hubPageAndCard(65, 9.5);
    }

    void hubPageAndCard(int humidity, double windKph) throws Exception {
        List<String> requests = startServer(humidity, windKph);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeatherFragment page = new WeatherFragment();
        HomeFragment home = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("page_id", "weather_page");
        home.setArguments(args);
        // Both fragments go into the same activity, so they share one WeatherManager, which the
        // single-download assertion below relies on.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).add(android.R.id.content, home).commitNow();
        // Blocks up to 5 seconds on an empty task in HomeGridPersistence.EXECUTOR, giving the home
        // grid's queued work time to run before the menu is used. A timeout throws and fails the
        // test.
        HomeGridPersistence.EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The home page's menu: "Add widget", then the launcher's own weather card.
        home.showMenuAtCenter();
        ((ViewGroup) home.activePopup.popupWindow.getContentView()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is opened by the menu click and found by its tag. Child 1 is the weather card
        // entry.
        WidgetPickerFragment picker = (WidgetPickerFragment) activity.getSupportFragmentManager().findFragmentByTag("widget_picker");
        picker.appRecycler.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WeatherCardView card = findCard(home.requireView());
        // Waits for both the card and the page, because each is filled by its own callback.
        waitFor(() -> card.weather != null && "21°".contentEquals(page.temperatureText.getText()));
        assertEquals("21°", page.temperatureText.getText().toString());
        assertEquals("oslo, norway", page.locationText.getText().toString().toLowerCase(java.util.Locale.ROOT));
        assertEquals("Oslo", card.cityText.getText().toString());
        assertEquals("21°", card.temperatureText.getText().toString());
        // The page shows its main set and, immersive, its secondary set; the card its three metrics.
        HubWidgetsTest.assertOnScreen(page.refreshIcon, (View) page.forecastSlots[2].tempText, card.firstValue, card.secondValue, card.thirdValue);
        // Each metric shows its own reading: UV, humidity (not the 16 km/h gust) and wind; the page's wind speed is no rain in mm.
        assertEquals("3 Humidity " + humidity + " " + Math.round(windKph) + " km/h", card.firstValue.getText() + " " + card.secondLabel.getText() + " "
                + card.secondValue.getText() + " " + card.thirdValue.getText() + " " + card.thirdLabel.getText());
        // With humidity 65 and wind 9.5, the page must read "65% 10 km/h 3". The last field is the
        // UV value of 3.
        assertEquals(humidity + "% " + Math.round(windKph) + " km/h 3", page.humidityText.getText() + " " + page.windSpeedText.getText() + " " + page.humidityValueText.getText());
        page.setImmersive(true);
        shadowOf(Looper.getMainLooper()).idle();
        HubWidgetsTest.assertOnScreen(page.rightSideIcon, page.humidityValueText, (View) page.secondaryForecastSlots[2].tempText);
        // The card's status colours (UV and humidity) stand out from the card in Arc, Lagoon and Classic by day and by night.
        assertStatusStandsOut(card.firstValue, card.secondValue);
        // The card's settings arrow shows an image where it can be tapped.
        assertTrue(card.conditionIcon.getDrawable() != null && card.conditionIcon.getDrawable().getIntrinsicWidth() > 0 && card.conditionIcon.getWidth() > 0);
        // Both asked for the same city: one download served them.
        assertEquals(1, requests.stream().filter(r -> r.startsWith("/v1/forecast.json")).count());
        // A tap on the page or the card opens the details screen.
        page.temperatureText.performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // card's own launch.
        assertEquals(OrbitWeatherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        card.performClick();
        assertEquals(OrbitWeatherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each status text stands out (3:1) from what is under it, the page painted in the theme's background colour, in four looks. */
    static void assertStatusStandsOut(TextView... texts) {
        // Cycles the same ThemeManager through four looks. Arc and Lagoon are set as themes with
        // chrome mode 0. Day and night use chrome mode 1, and night also switches the night
        // qualifier on.
        app.theme.ThemeManager theme = app.theme.ThemeManager.getInstance(RuntimeEnvironment.getApplication());
        for (String look : new String[] {"arc", "lagoon", "day", "night"}) {
            if (look.equals("night")) RuntimeEnvironment.setQualifiers("+night");
            // Chrome mode is reset to 0 at the start of every round, so a theme look never
            // inherits the day/night mode from the round before.
            theme.setChromeMode("test", 0);
            if (look.equals("day") || look.equals("night")) theme.setChromeMode("test", 1); else theme.setTheme(look);
            shadowOf(Looper.getMainLooper()).idle();
            for (TextView status : texts) {
                // The backdrop is the theme background with every enclosing background composited
                // over it, as computed by under.
                assertTrue(look + " " + status.getText(), androidx.core.graphics.ColorUtils.calculateContrast(status.getCurrentTextColor(),
                        under(status, theme.getBackgroundColor())) >= 3);
            }
        }
        // Night is the last look, so the qualifier and chrome mode are restored here to leave
        // later tests in day mode with themes.
        RuntimeEnvironment.setQualifiers("+notnight");
        theme.setChromeMode("test", 0);
    }

    /** The hub's weather page, reached from the launcher's home, shows the UV index in a colour that stands out from the page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void hubWeatherPageStatusStandsOut() throws Exception {
        startServer();
        WeatherFragment page = (WeatherFragment) HubWidgetsTest.tap(HubWidgetsTest.startHub(), 0);
        // Waits until the UV field holds a real value rather than an empty string or the dash
        // placeholder.
        waitFor(() -> page.humidityValueText.getText().length() > 0 && !"\u2014".contentEquals(page.humidityValueText.getText()));
        page.setImmersive(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", page.humidityValueText.getText().toString());
        assertStatusStandsOut(page.humidityValueText);
    }

    /** At night (UV 0) every text of the hub's weather page, its UV dash among them, reads 3:1 in four looks. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void hubWeatherPageReadsAtNightInFourLooks() throws Exception {
        // A UV of 0 makes the page show a dash instead of a number, which is checked below.
        startServer(40, 14.0, 0);
        for (int look = 0; look < 4; look++) {
            zennotec.launcher.opus.settings.SettingsPagesTest.look(look);
            WeatherFragment page = (WeatherFragment) HubWidgetsTest.tap(HubWidgetsTest.startHub(), 0);
            waitFor(() -> "21°".contentEquals(page.temperatureText.getText()));
            page.setImmersive(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("\u2014", page.humidityValueText.getText().toString());
            // What lies under the page: the screen drawn without it, at the page's centre.
            View view = page.requireView(), decor = view.getRootView();
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            // The page is hidden only while drawing, so the bitmap holds what lies behind it. It
            // is then made visible again for the readability check.
            view.setVisibility(View.INVISIBLE);
            decor.draw(new android.graphics.Canvas(bitmap));
            view.setVisibility(View.VISIBLE);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // The centre pixel of the page's area in that bitmap is passed to unreadable as the
            // backdrop colour.
            int under = bitmap.getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            assertEquals(look + "", "[]", zennotec.launcher.opus.Readable.unreadable(view, under).toString());
        }
        app.theme.ThemeManager.instance = null;
    }

    /** The colour under a view: its own and its parents' background colours (plain or shape) laid over the page's colour. */
    static int under(View view, int page) {
        // Recurses to the top of the hierarchy. When the parent is not a View, the page colour is
        // the base, with its alpha forced to opaque. For example, 0x00112233 becomes 0xFF112233.
        int below = view.getParent() instanceof View ? under((View) view.getParent(), page) : page | 0xFF000000;
        android.graphics.drawable.Drawable d = view.getBackground();
        // A plain colour background or a shape with a colour list gives its colour. Any other
        // background counts as 0, fully transparent, which leaves the colour below unchanged after
        // compositing.
        int colour = d instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) d).getColor()
                : d instanceof android.graphics.drawable.GradientDrawable && ((android.graphics.drawable.GradientDrawable) d).getColor() != null
                ? ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor() : 0;
        return androidx.core.graphics.ColorUtils.compositeColors(colour, below);
    }

    /**
     * Depth-first search that returns the first WeatherCardView in child order, or null when there
     * is none.
     */
    static WeatherCardView findCard(View view) {
        if (view instanceof WeatherCardView) return (WeatherCardView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WeatherCardView card = findCard(((ViewGroup) view).getChildAt(i));
                if (card != null) return card;
            }
        }
        return null;
    }
}
