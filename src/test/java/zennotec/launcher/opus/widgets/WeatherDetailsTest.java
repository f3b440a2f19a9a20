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
    HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        WeatherManager.instance = null;
    }

    void serve(String path, String json, List<String> requests) {
        server.createContext(path, exchange -> {
            requests.add(exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery());
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // The server knows no city called Atlantis.
            exchange.sendResponseHeaders(exchange.getRequestURI().getRawQuery().contains("q=Atlantis") ? 400 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    List<String> startServer() throws Exception {
        List<String> requests = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/v1/forecast.json", "{\"location\":{\"name\":\"Oslo\",\"country\":\"Norway\",\"tz_id\":\"Europe/Oslo\"},"
                + "\"current\":{\"temp_c\":21.4,\"feelslike_c\":20,\"humidity\":40,\"condition\":{\"text\":\"Sunny\"}},"
                + "\"forecast\":{\"forecastday\":[{\"date\":\"2026-12-15\",\"day\":{\"maxtemp_c\":23,\"mintemp_c\":12,"
                + "\"condition\":{\"text\":\"Sunny\"}},\"astro\":{\"sunrise\":\"08:30 AM\",\"sunset\":\"03:10 PM\"}}]}}", requests);
        serve("/v1/history.json", "{\"forecast\":{\"forecastday\":[{\"day\":{\"avgtemp_c\":18.0}}]}}", requests);
        server.start();
        System.setProperty(WeatherManager.BASE_URL_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
        WeatherManager.instance = null;
        return requests;
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void detailsShowTheServersForecastAndYesterday() throws Exception {
        List<String> requests = startServer();
        OrbitWeatherActivity activity = Robolectric.buildActivity(OrbitWeatherActivity.class).setup().get();
        TextView yesterday = activity.findViewById(R.id.orbit_detail_yesterday);
        waitFor(() -> yesterday.getText().length() > 0);

        assertTrue(requests.get(0), requests.get(0).startsWith("/v1/forecast.json?key=YOUR_WEATHERAPI_KEY&q=New%20York&days=5"));
        assertEquals("Oslo, Norway", activity.cityText.getText().toString());
        assertEquals("21°", activity.temperatureText.getText().toString());
        assertEquals("Sunny", activity.conditionText.getText().toString());
        assertEquals(1, activity.dailyContainer.getChildCount());
        assertEquals("3° warmer than yesterday", yesterday.getText().toString());
    }

    @Test
    public void anUnknownCityFallsBackToNewYork() throws Exception {
        List<String> requests = startServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("opus_prefs", 0).edit().putString("weather_city", "Atlantis").commit();
        AppBridge.instance = null;
        OrbitWeatherActivity activity = Robolectric.buildActivity(OrbitWeatherActivity.class).setup().get();
        waitFor(() -> activity.currentWeather != null);
        AppBridge.instance = null;
        assertTrue(requests.get(0), requests.get(0).contains("q=Atlantis&"));
        assertTrue(requests.get(1), requests.get(1).contains("q=New%20York&"));
        assertEquals("Sunny", activity.conditionText.getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp-xhdpi")
    public void hubWeatherPageAndHomeCardShowTheForecast() throws Exception {
        List<String> requests = startServer();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeatherFragment page = new WeatherFragment();
        HomeFragment home = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("page_id", "weather_page");
        home.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).add(android.R.id.content, home).commitNow();
        HomeGridPersistence.EXECUTOR.submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The home page's menu: "Add widget", then the launcher's own weather card.
        home.showMenuAtCenter();
        ((ViewGroup) home.activePopup.popupWindow.getContentView()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WidgetPickerFragment picker = (WidgetPickerFragment) activity.getSupportFragmentManager().findFragmentByTag("widget_picker");
        picker.appRecycler.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WeatherCardView card = findCard(home.requireView());
        waitFor(() -> card.weather != null && "21°".contentEquals(page.temperatureText.getText()));
        assertEquals("21°", page.temperatureText.getText().toString());
        assertEquals("oslo, norway", page.locationText.getText().toString().toLowerCase(java.util.Locale.ROOT));
        assertEquals("Oslo", card.cityText.getText().toString());
        assertEquals("21°", card.temperatureText.getText().toString());
        // The page shows its main set and, immersive, its secondary set; the card its three metrics.
        HubWidgetsTest.assertOnScreen(page.refreshIcon, (View) page.forecastSlots[2].tempText, card.firstValue, card.secondValue, card.thirdValue);
        page.setImmersive(true);
        shadowOf(Looper.getMainLooper()).idle();
        HubWidgetsTest.assertOnScreen(page.rightSideIcon, page.humidityValueText, (View) page.secondaryForecastSlots[2].tempText);
        // Both asked for the same city: one download served them.
        assertEquals(1, requests.stream().filter(r -> r.startsWith("/v1/forecast.json")).count());
        // A tap on the page or the card opens the details screen.
        page.temperatureText.performClick();
        assertEquals(OrbitWeatherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        card.performClick();
        assertEquals(OrbitWeatherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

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
