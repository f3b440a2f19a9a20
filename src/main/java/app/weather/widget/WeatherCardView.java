/*
 * Compact weather card that inflates its layout, shows placeholders, and later fills header text,
 * an arc view, either a daily entry or an hourly trend with a rain notice, and three metric cells
 * from a WeatherData. On attach it subscribes to theme changes, registers a local broadcast
 * receiver once, and requests weather for the configured city; WidgetRefreshCallback stores the
 * reply in weather and binds it. A theme change re-applies styling and rebinds the stored data,
 * and detach undoes both registrations.
 */
package app.weather.widget;

import app.dispatch.DispatchReceiver;

import app.theme.ThemeEvent;
import app.theme.ThemeSelectionListener;
import app.theme.ThemeManager;
import app.theme.FontManager;

import app.format.AppStateReader;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.opus.R;
import zennotec.launcher.opus.ui.weather.HourlyTrendView;
import zennotec.launcher.opus.ui.weather.OrbitArcView;

import app.agenda.HourlyForecast;
import app.agenda.DayDetails;
import app.agenda.WeatherData;
import app.agenda.WeatherManager;
import app.agenda.AppBridge;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class WeatherCardView extends FrameLayout implements ThemeSelectionListener {
    public final TextView alertText;
    public final TextView cityText;
    /**
     * Registered for the display-config broadcast on attach and unregistered on detach.
     */
    public final DispatchReceiver displayConfigReceiver = new DispatchReceiver(16, this);
    public final View dailyContainer;
    public final TextView dailyLabel;
    public final ImageView dailyIcon;
    public final TextView descriptionText;
    public final TextView detailsText;
    public final TextView firstValue;
    public final TextView firstLabel;
    public final View firstDivider;
    public final View hourlyContainer;
    public final HourlyTrendView hourlyTrendView;
    public final ImageView conditionIcon;
    public final OrbitArcView arcView;
    /**
     * Guards the receiver so it is never registered twice or unregistered when not registered.
     */
    public boolean registered = false;
    public final TextView secondValue;
    public final TextView secondLabel;
    public final View secondDivider;
    public final TextView thirdValue;
    public final TextView thirdLabel;
    public final TextView temperatureText;
    /**
     * Last data delivered through WidgetRefreshCallback, kept so a theme change can rebind it;
     * null until the first load, and bindWeather itself never sets it.
     */
    public WeatherData weather;

    public WeatherCardView(Context context) {
        // Null attributes mean the card is built from code, not from XML.
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.view_weather_card, this, true);
        this.cityText = (TextView) findViewById(R.id.orbit_city_text);
        this.temperatureText = (TextView) findViewById(R.id.orbit_temperature_text);
        this.descriptionText = (TextView) findViewById(R.id.orbit_description);
        this.detailsText = (TextView) findViewById(R.id.orbit_details);
        this.conditionIcon = (ImageView) findViewById(R.id.orbit_settings_arrow);
        this.arcView = (OrbitArcView) findViewById(R.id.orbit_arc_view);
        this.hourlyContainer = findViewById(R.id.orbit_hourly_container);
        this.hourlyTrendView = (HourlyTrendView) findViewById(R.id.orbit_hourly_trend);
        this.alertText = (TextView) findViewById(R.id.orbit_rain_alert);
        this.dailyContainer = findViewById(R.id.orbit_daily_container);
        this.dailyIcon = (ImageView) findViewById(R.id.orbit_daily_icon);
        this.dailyLabel = (TextView) findViewById(R.id.orbit_daily_label);
        this.firstDivider = findViewById(R.id.orbit_metric_divider1);
        this.secondDivider = findViewById(R.id.orbit_metric_divider2);
        this.firstValue = (TextView) findViewById(R.id.orbit_wind_speed);
        this.firstLabel = (TextView) findViewById(R.id.orbit_wind_label);
        this.secondValue = (TextView) findViewById(R.id.orbit_humidity_value);
        this.secondLabel = (TextView) findViewById(R.id.orbit_humidity_label);
        this.thirdValue = (TextView) findViewById(R.id.orbit_precip_value);
        this.thirdLabel = (TextView) findViewById(R.id.orbit_precip_label);
        // The icon needs its own listener because a clickable child consumes its clicks instead of
        // passing them to the card; both listeners launch the same activity.
        setOnClickListener(new OpenWeatherClickListener(this, 0));
        this.conditionIcon.setOnClickListener(new OpenWeatherClickListener(this, 1));
        ThemeEvent themeEvent = ThemeManager.getInstance(context).theme;
        // Styling runs before the placeholders are set, so the card already shows theme colors and
        // fonts before any weather arrives.
        applyTheme();
        // These placeholders stay until bindWeather receives non-null data.
        this.temperatureText.setText("--°");
        this.descriptionText.setText("");
        this.detailsText.setText("");
        this.cityText.setText("");
        this.firstValue.setText("--");
        this.secondValue.setText("--");
        this.thirdValue.setText("--");
        this.firstLabel.setText(R.string.orbit_wind);
        this.secondLabel.setText(R.string.orbit_humidity);
        this.thirdLabel.setText(R.string.orbit_precipitation);
    }

    /**
     * Reads the current colors and fonts from the theme and font singletons and pushes them onto
     * the card background, the text views, the arc view and the hourly trend view. It only styles
     * and sets no text, so it can run any number of times; onThemeSelected calls it before
     * rebinding data.
     */
    public final void applyTheme() {
        Context context = getContext();
        ThemeManager themeManagerInstance = ThemeManager.getInstance(context);
        FontManager fontManagerInstance = FontManager.getInstance(context);
        float f = getResources().getDisplayMetrics().density;
        // The theme's background color serves as the accent here: card border, city text, icon
        // tint, arc and trend accents, and the dividers are all derived from it.
        int textColor = themeManagerInstance.getBackgroundColor();
        int bodyTextColor = themeManagerInstance.getBodyTextColor();
        int dimTextColor = themeManagerInstance.getDimTextColor();
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Sizes are in dp scaled by density; at density 2 the 12 dp corner radius becomes 24 px.
        gradientDrawable.setCornerRadius(f * 12.0f);
        gradientDrawable.setColor(themeManagerInstance.getSubtextColor());
        // The border is half a dp but never under one pixel: at density 1.5, 0.75 truncates to 0
        // and max lifts it to 1.
        gradientDrawable.setStroke(Math.max(1, (int) (0.5f * f)), AppStateReader.withAlpha(textColor, 0.16f));
        setBackground(gradientDrawable);
        this.cityText.setTextColor(AppStateReader.withAlpha(textColor, 0.7f));
        this.cityText.setTypeface(fontManagerInstance.getBoldFont());
        this.temperatureText.setTextColor(bodyTextColor);
        this.temperatureText.setTypeface(fontManagerInstance.getSystemBoldFont());
        this.descriptionText.setTextColor(bodyTextColor);
        this.descriptionText.setTypeface(fontManagerInstance.getBoldFont());
        this.detailsText.setTextColor(dimTextColor);
        this.detailsText.setTypeface(fontManagerInstance.getMediumFont());
        this.alertText.setTextColor(themeManagerInstance.getHintTextColor());
        this.alertText.setTypeface(fontManagerInstance.getBoldFont());
        this.dailyLabel.setTypeface(fontManagerInstance.getBoldFont());
        this.conditionIcon.setColorFilter(AppStateReader.withAlpha(textColor, 0.65f));
        this.arcView.accentColor = textColor;
        this.arcView.textColor = dimTextColor;
        // The fields are assigned before applyColors, and invalidate then asks for a redraw with
        // the new values.
        this.arcView.applyColors();
        this.arcView.invalidate();
        this.arcView.setLabelTypeface(fontManagerInstance.getBoldFont());
        int hintTextColor = themeManagerInstance.getHintTextColor();
        this.hourlyTrendView.accentColor = textColor;
        this.hourlyTrendView.labelColor = dimTextColor;
        this.hourlyTrendView.dimLabelColor = hintTextColor;
        this.hourlyTrendView.updateColors();
        this.hourlyTrendView.invalidate();
        this.hourlyTrendView.setLabelTypeface(fontManagerInstance.getBoldFont());
        // A single color, the accent at 12% alpha, shared by both metric dividers.
        int alpha = AppStateReader.withAlpha(textColor, 0.12f);
        this.firstDivider.setBackgroundColor(alpha);
        this.secondDivider.setBackgroundColor(alpha);
        Typeface boldFont = fontManagerInstance.getBoldFont();
        Typeface mediumFont = fontManagerInstance.getMediumFont();
        for (TextView textView : new TextView[]{this.firstValue, this.secondValue, this.thirdValue}) {
            textView.setTypeface(boldFont);
            textView.setTextColor(bodyTextColor);
        }
        for (TextView textView2 : new TextView[]{this.firstLabel, this.secondLabel, this.thirdLabel}) {
            textView2.setTypeface(mediumFont);
            textView2.setTextColor(dimTextColor);
        }
    }

    /**
     * Writes one WeatherData into the views in three steps: header text and the arc, then either
     * the first daily entry or the next 12 hourly forecasts with a rain notice, then the three
     * metric cells. A null argument leaves the card untouched, and null text fields become empty
     * strings.
     */
    public final void bindWeather(WeatherData weatherData) {
        if (weatherData == null) {
            return;
        }
        Context context = getContext();
        this.cityText.setText(weatherData.locationName != null ? weatherData.locationName : "");
        this.temperatureText.setText(AppStateReader.formatTemperature(weatherData.currentTempC, context));
        this.descriptionText.setText(weatherData.conditionLabel != null ? weatherData.conditionLabel : "");
        this.detailsText.setText(context.getString(R.string.orbit_feels_like_format, AppStateReader.formatTemperature(weatherData.feelsLike, context)));
        // Both branches fill the arc the same way and differ only in which two time strings mark
        // its start and end: iconUrl and sunsetTime when isDay is true, timeZoneId and lastUpdated
        // otherwise. toMinutes turns each into a minute value, formatTime into a label, and
        // conditionText goes into the arc's timeZoneId.
        if (weatherData.isDay) {
            String startTime = weatherData.iconUrl;
            String endTime = weatherData.sunsetTime;
            String centerText = weatherData.conditionText;
            String startLabel = AppStateReader.formatTime(context, startTime);
            String endLabel = AppStateReader.formatTime(context, weatherData.sunsetTime);
            this.arcView.startMinute = AppStateReader.toMinutes(startTime);
            this.arcView.endMinute = AppStateReader.toMinutes(endTime);
            this.arcView.leftLabel = startLabel;
            this.arcView.rightLabel = endLabel;
            this.arcView.timeZoneId = centerText;
            this.arcView.invalidate();
        } else {
            String startTime = weatherData.timeZoneId;
            String endTime = weatherData.lastUpdated;
            String centerText = weatherData.conditionText;
            String startLabel = AppStateReader.formatTime(context, startTime);
            String endLabel = AppStateReader.formatTime(context, weatherData.lastUpdated);
            this.arcView.startMinute = AppStateReader.toMinutes(startTime);
            this.arcView.endMinute = AppStateReader.toMinutes(endTime);
            this.arcView.leftLabel = startLabel;
            this.arcView.rightLabel = endLabel;
            this.arcView.timeZoneId = centerText;
            this.arcView.invalidate();
        }
        Context context2 = getContext();
        // Exactly one of the daily and hourly containers is visible: a non-empty days array
        // selects the daily one, while a null or empty array selects the hourly one.
        if (weatherData.days != null && weatherData.days.length > 0) {
            DayDetails dayDetails = weatherData.days[0];
            this.hourlyContainer.setVisibility(View.GONE);
            this.dailyContainer.setVisibility(View.VISIBLE);
            // The label prefers sunrise unless it is null or blank, then falls back to date, then
            // to an empty string; a sunrise of "  " therefore shows the date.
            String dailyText = (dayDetails.sunrise == null || dayDetails.sunrise.trim().isEmpty()) ? dayDetails.date : dayDetails.sunrise;
            if (dailyText == null) {
                dailyText = "";
            }
            this.dailyLabel.setText(dailyText);
            // One level color, taken from the first day's sunset field, tints the label and the
            // icon, and fills the container background at 9% alpha with a 32% alpha border.
            int levelColor = AppStateReader.getLevelColor(context2, dayDetails.sunset);
            this.dailyLabel.setTextColor(levelColor);
            this.dailyIcon.setColorFilter(levelColor);
            float f = getResources().getDisplayMetrics().density;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(8.0f * f);
            gradientDrawable.setColor(AppStateReader.withAlpha(levelColor, 0.09f));
            gradientDrawable.setStroke(Math.max(1, (int) (0.5f * f)), AppStateReader.withAlpha(levelColor, 0.32f));
            this.dailyContainer.setBackground(gradientDrawable);
        } else {
            this.dailyContainer.setVisibility(View.GONE);
            this.hourlyContainer.setVisibility(View.VISIBLE);
            // Forecasts are requested for up to 12 entries relative to the current time in epoch
            // seconds.
            long epochSeconds = System.currentTimeMillis() / 1000;
            HourlyForecast[] hourlyForecasts = weatherData.getHourlyForecasts(12, epochSeconds);
            this.hourlyTrendView.setHours(hourlyForecasts);
            // The same request is repeated to scan for the first non-null entry with at least a
            // 40% chance of rain; with chances 10, 35, 60 and 80 the third entry is picked and its
            // hour and chance fill the alert.
            HourlyForecast[] hourlyForecasts2 = weatherData.getHourlyForecasts(12, epochSeconds);
            int length = hourlyForecasts2.length;
            int i = 0;
            HourlyForecast hourlyForecast = null;
            while (true) {
                if (i >= length) {
                    break;
                }
                HourlyForecast hourlyForecast2 = hourlyForecasts2[i];
                if (hourlyForecast2 != null && hourlyForecast2.chanceOfRain >= 40) {
                    hourlyForecast = hourlyForecast2;
                    break;
                }
                i++;
            }
            if (hourlyForecast != null) {
                this.alertText.setText(context2.getString(R.string.orbit_rain_alert, AppStateReader.formatHour(context2, hourlyForecast.timeText), Integer.valueOf(hourlyForecast.chanceOfRain)));
            } else if (hourlyForecasts.length > 0) {
                this.alertText.setText(R.string.orbit_no_rain_expected);
            } else {
                this.alertText.setText("");
            }
        }
        Context context3 = getContext();
        // The first cell shows isDayFlag only when it is positive and "--" otherwise, colored by
        // getIndexColor.
        this.firstValue.setText(weatherData.isDayFlag > 0 ? String.valueOf(weatherData.isDayFlag) : "--");
        this.firstValue.setTextColor(AppStateReader.getIndexColor(context3, weatherData.isDayFlag));
        // The second value is rounded to a whole number, so 12.6 shows as 13, and its color comes
        // from getValueColor.
        this.secondValue.setText(String.valueOf(Math.round(weatherData.gustKph)));
        this.secondValue.setTextColor(AppStateReader.getValueColor(weatherData.gustKph, context3));
        this.thirdValue.setText(AppStateReader.formatSpeed(weatherData.precipMm, context3));
        // The third label switches between mph and km/h based on the Fahrenheit setting, matching
        // the unit chosen in formatSpeed.
        this.thirdLabel.setText(AppBridge.getInstance(context3).isFahrenheit() ? "mph" : "km/h");
    }

    @Override
    public final void onThemeSelected(ThemeEvent themeEvent) {
        applyTheme();
        if (this.weather != null) {
            bindWeather(this.weather);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Each attach adds the theme listener and starts a fresh fetch, so the card is refreshed
        // every time it returns to a window.
        super.onAttachedToWindow();
        Context context = getContext();
        ThemeManager.getInstance(context).addListener(this);
        if (!this.registered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(this.displayConfigReceiver, new IntentFilter("zennotec.launcher.opus.DISPLAY_CONFIG_CHANGED"));
            this.registered = true;
        }
        Context context2 = getContext();
        String weatherCity = AppBridge.getInstance(context2).getWeatherCity();
        // Kind 0 makes the callback treat this card as its target.
        WeatherManager.getInstance(context2).fetchWeather(weatherCity, new WidgetRefreshCallback(0, this));
    }

    @Override
    public final void onDetachedFromWindow() {
        ThemeManager.getInstance(getContext()).removeListener(this);
        if (this.registered) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.displayConfigReceiver);
            this.registered = false;
        }
        super.onDetachedFromWindow();
    }
}
