/*
 * Blocking fetch of a five-day forecast, with air quality and alerts, for one location. On HTTP
 * 200 the body is parsed by WeatherManager.parseWeather and stored on the manager with cacheTime
 * and cacheKey. A DispatchTask carrying the data and tag is then posted to the handler. On a
 * non-200 status or an exception, a first attempt for anywhere other than New York asks the
 * manager to fetch New York with allowFallback true. Otherwise the failure is posted to the
 * handler, so a New York request always reports its own failure.
 */
package app.agenda;

import android.net.Uri;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import app.install.BitmapCallback;
import app.wallpaper.ui.DispatchTask;

public final class WeatherFetchTask implements Runnable {

    public final WeatherManager repository;
    public final String location;
    public final Handler handler;
    public final String tag;
    public final boolean allowFallback;

    public WeatherFetchTask(WeatherManager manager, String location, Handler handler, String tag, boolean allowFallback) {
        this.repository = manager;
        this.location = location;
        this.handler = handler;
        this.tag = tag;
        this.allowFallback = allowFallback;
    }

    @Override
    public void run() {
        WeatherManager manager = repository;
        String location = this.location;
        Handler handler = this.handler;
        String tag = this.tag;
        boolean allowFallback = this.allowFallback;

        try {
            String apiUrl = WeatherManager.baseUrl() +
                    "v1/" +
                    "forecast.json" +
                    "?key=" +
                    "YOUR_WEATHERAPI_KEY" +
                    "&q=" + Uri.encode(location.trim()) +
                    "&days=5&aqi=yes&alerts=yes";

            URL url = new URL(apiUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            int responseCode = conn.getResponseCode();

            if (responseCode != 200) {
                // The comparison ignores case, so a failing "new york" request reports its failure
                // instead of requesting itself again.
                if (allowFallback || "New York".equalsIgnoreCase(location)) {
                    handler.post(new BitmapCallback(manager, tag, responseCode, 3));
                } else {
                    manager.startFetch("New York", tag, true);
                }
                conn.disconnect();
                return;
            }

            BufferedReader reader = null;
            StringBuilder json = new StringBuilder();
            String line;
            try {
                // The whole body is joined line by line without separators, which is fine for
                // JSON.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    json.append(line);
                }
            } finally {
                if (reader != null) {
                    reader.close();
                }
                // Runs even when reading fails; the exception then reaches the outer catch and
                // takes the fallback path.
                conn.disconnect();
            }

            WeatherData data = WeatherManager.parseWeather(json.toString());
            // The cache fields are written before the result is posted, so the posted task runs
            // after they are set.
            manager.current = data;
            manager.cacheTime = System.currentTimeMillis();
            manager.cacheKey = location;

            handler.post(new DispatchTask(manager, tag, data, 6));
            conn.disconnect();

        } catch (Exception e) {
            // Catches parse errors as well as network errors, so bad JSON also triggers the
            // fallback.
            if (allowFallback || "New York".equalsIgnoreCase(location)) {
                String message = e.getMessage();
                handler.post(new DispatchTask(manager, tag, message, 7));
            } else {
                manager.startFetch("New York", tag, true);
            }
        }
    }
}
