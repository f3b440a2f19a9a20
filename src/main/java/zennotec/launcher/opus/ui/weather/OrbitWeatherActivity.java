/*
 * onCreate binds the layout's views, colours them from ThemeManager, shows the saved city label,
 * registers displayConfigReceiver and calls loadWeather; onDestroy unregisters that receiver.
 * loadWeather shows the loading status and hands this activity, the WeatherManager and the city to
 * a WeatherLoadCallback. showWeather, given a WeatherData, clears the status, refills the texts,
 * hourly trend, compass and ring, and rebuilds the forecast-day rows from scratch. launch starts
 * the screen from any kind of context.
 */
package zennotec.launcher.opus.ui.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import app.agenda.AlertEntry;
import app.agenda.AppBridge;
import app.agenda.WeatherData;
import app.agenda.WeatherManager;
import app.dispatch.DispatchReceiver;
import app.format.AppStateReader;
import app.theme.ThemeManager;
import app.weather.widget.ActionClickListener;
import app.weather.widget.DualRoundBarView;
import app.weather.widget.WeatherLoadCallback;
import broadcast.BroadcastHelper;
import zennotec.launcher.opus.R;

/**
 * The weather details screen, opened from the hub weather page, the Glance weather tab and the
 * home-page weather card: the current conditions, an hourly trend, the forecast days as min–max
 * bars, an expandable section with wind, air quality and sun times, and yesterday's comparison.
 */
public final class OrbitWeatherActivity extends AppCompatActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy through BroadcastHelper; the two calls
     * must stay paired.
     */
    public final DispatchReceiver displayConfigReceiver = new DispatchReceiver(15, this);

    public WeatherData currentWeather;
    public boolean expanded;

    public TextView cityText;
    public TextView temperatureText;
    public TextView conditionText;
    public TextView statusText;
    public TextView yesterdayText;
    public TextView detailsText;
    public TextView sunText;
    public HourlyTrendView hourlyTrend;
    public LinearLayout dailyContainer;
    public WindCompassView windCompass;
    public AqiRingView aqiRing;
    public View expandableSection;
    public ImageView expandArrow;

    public static void launch(Context context) {
        Intent intent = new Intent(context, OrbitWeatherActivity.class);
        // Starting an activity from a non-Activity context such as an Application or Service needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws; from an Activity the screen joins the
        // caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orbit_weather);
        cityText = findViewById(R.id.orbit_detail_city);
        temperatureText = findViewById(R.id.orbit_detail_temperature);
        conditionText = findViewById(R.id.orbit_detail_condition);
        statusText = findViewById(R.id.orbit_detail_status);
        yesterdayText = findViewById(R.id.orbit_detail_yesterday);
        detailsText = findViewById(R.id.orbit_detail_details);
        sunText = findViewById(R.id.orbit_detail_sun);
        hourlyTrend = findViewById(R.id.orbit_detail_hourly);
        dailyContainer = findViewById(R.id.orbit_detail_daily);
        windCompass = findViewById(R.id.orbit_detail_wind);
        aqiRing = findViewById(R.id.orbit_detail_aqi);
        expandableSection = findViewById(R.id.orbit_detail_more);
        expandArrow = findViewById(R.id.orbit_detail_expand_arrow);

        findViewById(R.id.orbit_detail_close).setOnClickListener(new ActionClickListener(this, 0));
        findViewById(R.id.orbit_detail_refresh).setOnClickListener(new ActionClickListener(this, 1));
        findViewById(R.id.orbit_detail_settings).setOnClickListener(new ActionClickListener(this, 2));
        findViewById(R.id.orbit_detail_expand).setOnClickListener(new ActionClickListener(this, 3));

        ThemeManager theme = ThemeManager.getInstance(this);
        findViewById(R.id.orbit_detail_root).setBackgroundColor(theme.getSurfaceColor());
        int text = theme.getTextColor();
        // Every element is read as a TextView, so the close, refresh and settings views must be
        // TextViews or subclasses such as Button, or building the array throws.
        for (TextView view : new TextView[]{cityText, temperatureText, conditionText, statusText, yesterdayText, detailsText, sunText,
                findViewById(R.id.orbit_detail_close), findViewById(R.id.orbit_detail_refresh), findViewById(R.id.orbit_detail_settings)}) {
            view.setTextColor(text);
        }
        // These custom views take their colours as fields; the compass and ring then need
        // applyColors and updateColors, while the trend view gets no such call here.
        hourlyTrend.accentColor = theme.getAccentColor();
        hourlyTrend.labelColor = text;
        windCompass.accentColor = theme.getAccentColor();
        windCompass.valueColor = text;
        windCompass.textColor = theme.getSubtextColor();
        windCompass.applyColors();
        aqiRing.valueColor = text;
        aqiRing.labelColor = theme.getSubtextColor();
        aqiRing.updateColors();

        // Shows the chosen city's label until showWeather replaces it with the loaded place name
        // and country.
        cityText.setText(AppBridge.getInstance(this).getWeatherCityLabel());
        BroadcastHelper.getInstance(this).registerReceiver(displayConfigReceiver, new IntentFilter("zennotec.launcher.opus.DISPLAY_CONFIG_CHANGED"));
        loadWeather();
    }

    @Override
    public void onDestroy() {
        BroadcastHelper.getInstance(this).unregisterReceiver(displayConfigReceiver);
        super.onDestroy();
    }

    /** Fetches the chosen city's weather; WeatherLoadCallback shows it and adds yesterday's. */
    public void loadWeather() {
        // showWeather clears this status, so it stays visible only until data arrives.
        statusText.setText(R.string.orbit_loading);
        WeatherManager manager = WeatherManager.getInstance(this);
        String city = AppBridge.getInstance(this).getWeatherCity();
        manager.fetchWeather(city, new WeatherLoadCallback(this, manager, city));
    }

    public void showWeather(WeatherData data) {
        statusText.setText("");
        cityText.setText(data.locationName + ", " + data.country);
        temperatureText.setText(AppStateReader.formatTemperature(data.currentTempC, this));
        conditionText.setText(data.conditionLabel);
        // A NaN temperature blanks the yesterday line; otherwise both readings become whole
        // display degrees before subtracting, so 21 now and 18 in temperature give a difference of
        // 3 and the warmer string with 3.
        if (Float.isNaN(data.temperature)) {
            yesterdayText.setText("");
        } else {
            int difference = AppStateReader.toDisplayTemperature(data.currentTempC, this) - AppStateReader.toDisplayTemperature(data.temperature, this);
            yesterdayText.setText(getString(difference > 0 ? R.string.orbit_warmer_than_yesterday
                    : difference < 0 ? R.string.orbit_colder_than_yesterday : R.string.orbit_same_as_yesterday, Math.abs(difference)));
        }
        detailsText.setText(getString(R.string.orbit_feels_like_format, AppStateReader.formatTemperature(data.feelsLike, this))
                + "  \u00B7  " + getString(R.string.orbit_humidity) + " " + data.uvIndex + "%");
        sunText.setText(AppStateReader.formatTime(this, data.iconUrl) + " \u2191   " + AppStateReader.formatTime(this, data.sunsetTime) + " \u2193");

        // Passes the current time in whole seconds, with 24 as the first argument.
        hourlyTrend.setHours(data.getHourlyForecasts(24, System.currentTimeMillis() / 1000));

        // The compass fields are set directly, so invalidate is needed to redraw with them; its
        // unit label follows the Fahrenheit setting rather than a separate speed choice.
        windCompass.windAngle = data.cloudCover;
        windCompass.valueText = AppStateReader.formatSpeed(data.precipMm, this);
        windCompass.subtitleText = AppBridge.getInstance(this).isFahrenheit() ? "mph" : "km/h";
        windCompass.invalidate();
        aqiRing.setNaqi(data.airQualityIndex);

        // Clearing before the empty check means a load with no days leaves no rows from an earlier
        // load.
        dailyContainer.removeAllViews();
        AlertEntry[] days = data.alerts;
        if (days == null || days.length == 0) return;
        // low is the smallest threshold and high the largest confidence over all days; seeding
        // both from the first day keeps them inside the data.
        float low = days[0].threshold;
        float high = days[0].confidence;
        for (AlertEntry day : days) {
            low = Math.min(low, day.threshold);
            high = Math.max(high, day.confidence);
        }
        // The span is at least 1, so equal values never divide by zero; days 10–20 and 12–25 give
        // low 10, high 25, span 15, and the second bar gets 2/15 ≈ 0.13 and 13/15 ≈ 0.87.
        float span = Math.max(1f, high - low);
        int accent = ThemeManager.getInstance(this).getAccentColor();
        float density = getResources().getDisplayMetrics().density;
        for (AlertEntry day : days) {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            TextView label = new TextView(this);
            // A null category shows as empty text; the label is upper-cased in the default locale
            // and followed by both formatted temperatures.
            label.setText((day.category != null ? day.category : "").toUpperCase(Locale.getDefault())
                    + "  " + AppStateReader.formatTemperature(day.threshold, this) + " / " + AppStateReader.formatTemperature(day.confidence, this));
            // Reuses the themed text colour already set on temperatureText.
            label.setTextColor(temperatureText.getCurrentTextColor());
            // Label and bar both have zero width with weight 1, so each takes half the row; the
            // bar is 8 dp tall and each row 36 dp.
            row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            DualRoundBarView bar = new DualRoundBarView(this, (day.threshold - low) / span, (day.confidence - day.threshold) / span, accent);
            row.addView(bar, new LinearLayout.LayoutParams(0, Math.round(8 * density), 1f));
            dailyContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(36 * density)));
        }
    }
}
