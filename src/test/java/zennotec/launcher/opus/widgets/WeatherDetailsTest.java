package zennotec.launcher.opus.widgets;

import android.os.Looper;
import android.widget.TextView;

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
import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1/C4: the details screen fetches the forecast (and yesterday's history) from the weather server and shows it. */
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

    @Test
    public void detailsShowTheServersForecastAndYesterday() throws Exception {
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

        OrbitWeatherActivity activity = Robolectric.buildActivity(OrbitWeatherActivity.class).setup().get();
        TextView yesterday = activity.findViewById(R.id.orbit_detail_yesterday);
        for (int i = 0; i < 100 && yesterday.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(requests.get(0), requests.get(0).startsWith("/v1/forecast.json?key=YOUR_WEATHERAPI_KEY&q=New%20York&days=5"));
        assertEquals("Oslo, Norway", activity.cityText.getText().toString());
        assertEquals("21°", activity.temperatureText.getText().toString());
        assertEquals("Sunny", activity.conditionText.getText().toString());
        assertEquals(1, activity.dailyContainer.getChildCount());
        assertEquals("3° warmer than yesterday", yesterday.getText().toString());
    }
}
