package app.agenda;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The weather repository: fetches the forecast of a city on a worker thread (WeatherFetchTask),
 * keeps the last result for a while and hands it to the callbacks waiting on that city. It also
 * holds yesterday's average temperature (WeatherUpdateTask) and the counter that drops stale city
 * searches (LocationSearchTask).
 */
public final class WeatherManager {

    /**
     * The setting that points the weather requests at another server, e.g.
     * -Dopus.weather.base_url=http://127.0.0.1:8089/ ; the paths below it stay v1/forecast.json,
     * v1/search.json and v1/history.json.
     */
    public static final String BASE_URL_SETTING = "opus.weather.base_url";
    public static final String DEFAULT_BASE_URL = "https://api.weatherapi.com/";

    /** A forecast is served from the cache for 15 minutes. */
    public static final long CACHE_MS = 15 * 60 * 1000L;

    public static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static WeatherManager instance;

    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AtomicLong requestCounter = new AtomicLong();
    public final Map<String, List<WeatherCallback>> pending = new HashMap<>();

    public WeatherData current;
    public long cacheTime;
    public String cacheKey;

    /** Yesterday's average temperature, the key (location|date) it was read for, and when. */
    public float lastTemperature = Float.NaN;
    public String lastCondition;
    public long lastTemperatureTime;

    public WeatherManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WeatherManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherManager(context);
        }
        return instance;
    }

    /** The server the weather requests go to, ending in "/". */
    public static String baseUrl() {
        String url = System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /** Whether a DISPLAY_CONFIG_CHANGED broadcast says the weather city changed. */
    public static boolean isLocationChanged(Intent intent) {
        return intent != null && intent.getBooleanExtra("location_changed", false);
    }

    /**
     * Answers at once from a fresh cache of the same city; otherwise the callback waits for the
     * fetch of that city, which starts unless one is already running.
     */
    public void fetchWeather(String city, WeatherCallback callback) {
        WeatherData cached = current;
        if (cached != null && city.equals(cacheKey) && System.currentTimeMillis() - cacheTime < CACHE_MS) {
            callback.onWeatherLoaded(cached);
            return;
        }
        List<WeatherCallback> waiting = pending.get(city);
        if (waiting != null) {
            waiting.add(callback);
            return;
        }
        waiting = new ArrayList<>();
        waiting.add(callback);
        pending.put(city, waiting);
        startFetch(city, city, false);
    }

    /** Runs a fetch of location whose outcome goes to the callbacks waiting under tag. */
    public void startFetch(String location, String tag, boolean allowFallback) {
        executor.execute(new WeatherFetchTask(this, location, mainHandler, tag, allowFallback));
    }

    /** On the main thread: hands data (or the error) to every callback waiting under tag. */
    public void notifyCallbacks(String tag, WeatherData data, String error) {
        List<WeatherCallback> waiting = pending.remove(tag);
        if (waiting == null) return;
        for (WeatherCallback callback : waiting) {
            if (data != null) {
                callback.onWeatherLoaded(data);
            } else {
                callback.onError(error);
            }
        }
    }

    public void clearCache() {
        current = null;
        cacheTime = 0;
        cacheKey = null;
    }

    /** After the city changed: the next fetch goes to the network. */
    public void refresh() {
        clearCache();
    }

    /**
     * Reads a forecast.json answer. The fields are filled as the weather screens read them:
     * uvIndex and gustKph hold the humidity, isDayFlag the UV index, precipMm the wind speed,
     * cloudCover the wind direction, conditionText the time zone; iconUrl/sunsetTime and timeZoneId/lastUpdated
     * the sun and moon rise and set times, conditionCode the moon phase; alerts holds the forecast
     * days (headline date, category weekday, confidence max, threshold min, instructions
     * condition, priority chance of rain) and days the weather alerts (sunrise headline, date
     * event, sunset severity, moonPhase description).
     */
    public static WeatherData parseWeather(String json) throws Exception {
        JSONObject root = new JSONObject(json);
        JSONObject location = root.getJSONObject("location");
        JSONObject now = root.getJSONObject("current");
        JSONObject condition = now.optJSONObject("condition");
        JSONObject air = now.optJSONObject("air_quality");
        WeatherData data = new WeatherData();

        data.locationName = location.optString("name", "");
        data.cityName = data.locationName;
        data.region = location.optString("region", "");
        data.country = location.optString("country", "");
        data.latitude = location.optDouble("lat", 0);
        data.longitude = location.optDouble("lon", 0);
        data.conditionText = location.optString("tz_id", "");
        data.localTime = location.optString("localtime", "");
        data.epochTime = location.optLong("localtime_epoch", 0);

        data.currentTempC = (float) now.optDouble("temp_c", 0);
        data.feelsLike = (float) now.optDouble("feelslike_c", data.currentTempC);
        data.conditionLabel = condition != null ? condition.optString("text", "") : "";
        data.isDay = now.optInt("is_day", 1) == 1;
        data.humidity = now.optInt("humidity", 0);
        data.uvIndex = data.humidity;
        data.isDayFlag = (int) Math.round(now.optDouble("uv", 0));
        data.windSpeed = (float) now.optDouble("wind_kph", 0);
        data.precipMm = data.windSpeed;
        data.windDegree = now.optInt("wind_degree", 0);
        data.windCaption = now.optString("wind_dir", "");
        data.cloudCover = data.windDegree;
        data.gustKph = data.humidity;
        data.windGust = (float) now.optDouble("gust_kph", 0);
        data.pressure = (float) now.optDouble("pressure_mb", 0);
        data.visibility = (float) now.optDouble("vis_km", 0);
        data.dewPoint = (float) now.optDouble("dewpoint_c", 0);
        data.heatIndex = (float) now.optDouble("heatindex_c", 0);
        data.windChill = (float) now.optDouble("windchill_c", 0);
        if (air != null) {
            data.pm2_5 = (float) air.optDouble("pm2_5", 0);
            data.pm10 = (float) air.optDouble("pm10", 0);
            data.ozone = (float) air.optDouble("o3", 0);
            data.no2 = (float) air.optDouble("no2", 0);
            data.airQualityIndex = air.optInt("us-epa-index", 0);
        }
        data.temperature = Float.NaN;

        JSONObject forecast = root.optJSONObject("forecast");
        JSONArray forecastDays = forecast != null ? forecast.optJSONArray("forecastday") : null;
        int dayCount = forecastDays != null ? forecastDays.length() : 0;
        AlertEntry[] dailyForecast = new AlertEntry[dayCount];
        List<HourlyForecast> hours = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        for (int i = 0; i < dayCount; i++) {
            JSONObject forecastDay = forecastDays.getJSONObject(i);
            JSONObject day = forecastDay.optJSONObject("day");
            if (day == null) day = new JSONObject();
            JSONObject dayCondition = day.optJSONObject("condition");
            AlertEntry entry = new AlertEntry();
            entry.headline = forecastDay.optString("date", "");
            try {
                entry.category = weekdayFormat.format(dateFormat.parse(entry.headline));
            } catch (Exception e) {
                entry.category = entry.headline;
            }
            entry.confidence = (float) day.optDouble("maxtemp_c", 0);
            entry.threshold = (float) day.optDouble("mintemp_c", 0);
            entry.instructions = dayCondition != null ? dayCondition.optString("text", "") : "";
            entry.priority = day.optInt("daily_chance_of_rain", 0);
            dailyForecast[i] = entry;
            if (i == 0) {
                data.maxTemp = entry.confidence;
                data.minTemp = entry.threshold;
                data.averageTemp = (float) day.optDouble("avgtemp_c", 0);
                data.rainChance = entry.priority;
                data.snowChance = day.optInt("daily_chance_of_snow", 0);
                JSONObject astro = forecastDay.optJSONObject("astro");
                if (astro != null) {
                    data.sunriseTime = astro.optString("sunrise", "");
                    data.iconUrl = data.sunriseTime;
                    data.sunsetTime = astro.optString("sunset", "");
                    data.timeZoneId = astro.optString("moonrise", "");
                    data.lastUpdated = astro.optString("moonset", "");
                    data.conditionCode = astro.optString("moon_phase", "");
                    data.moonIllumination = astro.optInt("moon_illumination", 0);
                }
            }
            JSONArray hourList = forecastDay.optJSONArray("hour");
            for (int h = 0; hourList != null && h < hourList.length(); h++) {
                JSONObject hourJson = hourList.getJSONObject(h);
                JSONObject hourCondition = hourJson.optJSONObject("condition");
                HourlyForecast hour = new HourlyForecast();
                hour.timeEpoch = hourJson.optLong("time_epoch", 0);
                hour.timeText = hourJson.optString("time", "");
                hour.tempC = (float) hourJson.optDouble("temp_c", 0);
                hour.conditionText = hourCondition != null ? hourCondition.optString("text", "") : "";
                hour.chanceOfRain = hourJson.optInt("chance_of_rain", 0);
                hour.isDay = hourJson.optInt("is_day", 1) == 1;
                hour.windKph = (float) hourJson.optDouble("wind_kph", 0);
                hour.humidity = hourJson.optInt("humidity", 0);
                hours.add(hour);
            }
        }
        data.alerts = dailyForecast;
        data.hours = hours.toArray(new HourlyForecast[0]);

        JSONObject alertsObject = root.optJSONObject("alerts");
        JSONArray alertList = alertsObject != null ? alertsObject.optJSONArray("alert") : null;
        int alertCount = alertList != null ? alertList.length() : 0;
        data.days = new DayDetails[alertCount];
        for (int i = 0; i < alertCount; i++) {
            JSONObject alert = alertList.getJSONObject(i);
            DayDetails details = new DayDetails();
            details.sunrise = alert.optString("headline", "");
            details.date = alert.optString("event", "");
            details.sunset = alert.optString("severity", "");
            details.moonPhase = alert.optString("desc", "");
            data.days[i] = details;
        }
        data.hasAlerts = alertCount > 0;
        return data;
    }
}
