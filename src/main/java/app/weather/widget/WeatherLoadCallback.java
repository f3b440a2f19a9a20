/*
 * Receives weather for the activity: it stores the data, shows it at once, then fills
 * weatherData.temperature with a value for yesterday keyed by location and date, and runs a
 * follow-up DispatchRunnable. A value cached on the WeatherManager is reused when its key matches
 * and is under six hours old; otherwise a BackgroundTask on WeatherManager's executor gets the
 * data, the follow-up and a main-looper Handler. An error shows a message only when nothing has
 * been shown yet.
 */
package app.weather.widget;

import android.os.Handler;
import android.os.Looper;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.weather.OrbitWeatherActivity;

import app.pin.ui.DispatchRunnable;

import app.folder.BackgroundTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.agenda.WeatherCallback;
import app.agenda.WeatherData;
import app.agenda.WeatherManager;

public final class WeatherLoadCallback implements WeatherCallback {
    public final OrbitWeatherActivity activity;
    public final WeatherManager cache;
    public final String location;

    public WeatherLoadCallback(OrbitWeatherActivity orbitWeatherActivity, WeatherManager weatherManager, String str) {
        this.activity = orbitWeatherActivity;
        this.cache = weatherManager;
        this.location = str;
    }

    @Override
    public final void onWeatherLoaded(final WeatherData weatherData) {
        final OrbitWeatherActivity orbitWeatherActivity = this.activity;
        orbitWeatherActivity.currentWeather = weatherData;
        orbitWeatherActivity.showWeather(weatherData);
        final DispatchRunnable bodyHeightListener = new DispatchRunnable(this, 9, weatherData);
        final WeatherManager weatherManager = this.cache;
        String str = this.location;
        // A blank location falls back to a fixed city, so the key is never empty.
        if (str.trim().isEmpty()) {
            str = "New York";
        }
        Calendar calendar = Calendar.getInstance();
        // Field 6 is Calendar.DAY_OF_YEAR, so this steps the date back one day.
        calendar.add(6, -1);
        final String format = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        // The key is the trimmed, lowercased location joined to yesterday's yyyy-MM-dd date by
        // "|", so " Paris " and "paris" share one cache entry.
        final String str2 = str.trim().toLowerCase(Locale.US) + "|" + format;
        long currentTimeMillis = System.currentTimeMillis();
        // Reuse the cached value for yesterday's date if it is less than six hours old
        if (!str2.equals(weatherManager.lastCondition) || currentTimeMillis - weatherManager.lastTemperatureTime >= 21600000L) {
            final Handler handler = new Handler(Looper.getMainLooper());
            WeatherManager.executor.execute(new BackgroundTask(weatherManager, str, format, handler, str2, weatherData, bodyHeightListener, 3));
        } else {
            weatherData.temperature = weatherManager.lastTemperature;
            bodyHeightListener.run();
        }
    }

    @Override
    public final void onError(String str) {
        OrbitWeatherActivity orbitWeatherActivity = this.activity;
        // Once weather has been shown, a later error leaves it on screen instead of replacing it
        // with the error text.
        if (orbitWeatherActivity.currentWeather == null) {
            orbitWeatherActivity.statusText.setText(R.string.orbit_error);
        }
    }
}
