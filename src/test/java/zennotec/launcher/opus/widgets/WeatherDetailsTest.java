package zennotec.launcher.opus.widgets;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.agenda.WeatherManager;
import app.calendar.WeatherFragment;
import app.weather.widget.WeatherCardView;
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1/C4/A4/C3: the details screen, the hub weather page and the home weather card show the weather server's forecast. */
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
            requests.add(exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery());
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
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
    public void hubWeatherPageAndHomeCardShowTheForecast() throws Exception {
        startServer();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeatherFragment page = new WeatherFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        WeatherCardView card = new WeatherCardView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(card);
        waitFor(() -> card.weather != null && "21°".contentEquals(page.temperatureText.getText()));
        assertEquals("21°", page.temperatureText.getText().toString());
        assertEquals("oslo, norway", page.locationText.getText().toString().toLowerCase(java.util.Locale.ROOT));
        assertEquals("Oslo", card.cityText.getText().toString());
        assertEquals("21°", card.temperatureText.getText().toString());
    }
}
