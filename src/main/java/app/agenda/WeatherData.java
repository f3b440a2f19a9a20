/*
 * Mutable container for one parsed forecast: current conditions, air quality, daily and hourly
 * arrays, alerts and location fields. getHourlyForecasts picks a window of up to limit hours,
 * starting at the first entry at or after a given epoch second.
 */
package app.agenda;

public final class WeatherData {
    public float currentTempC;
    public float feelsLike;
    public String conditionText;
    public int humidity;
    public float windSpeed;
    public String windCaption;
    public String conditionCode;
    public int windDegree;
    public float pressure;
    public float precipMm;
    public int uvIndex;
    public float visibility;
    public float gustKph;
    public int cloudCover;
    public int isDayFlag;
    public float dewPoint;
    public float heatIndex;
    public float pm2_5;
    public float pm10;
    public int airQualityIndex;
    public String lastUpdated;
    public long epochTime;
    public float ozone;
    public float no2;
    public float minTemp;
    public float maxTemp;
    public float averageTemp;
    public float rainChance;
    public float snowChance;
    public float windGust;
    public float windChill;
    public int moonIllumination;
    public float temperature;
    public DayDetails[] days;
    public HourlyForecast[] hours;
    public String sunriseTime;
    public String sunsetTime;
    public String conditionLabel;
    public String iconUrl;
    public double latitude;
    public double longitude;
    public String locationName;
    public boolean hasAlerts;
    public String region;
    public String country;
    public String timeZoneId;
    public String localTime;
    public String temperatureUnit;
    public String cityName;
    public boolean isDay;
    public AlertEntry[] alerts;

    public HourlyForecast[] getHourlyForecasts(int limit, long startEpochSeconds) {
        // Returns an empty array rather than null, so callers can always iterate the result.
        if (hours == null || hours.length == 0 || limit <= 0) return new HourlyForecast[0];

        // Null entries are passed over while searching for the starting hour.
        int startIndex = -1;
        for (int i = 0; i < hours.length; i++) {
            HourlyForecast h = hours[i];
            if (h != null && h.timeEpoch >= startEpochSeconds) {
                startIndex = i;
                break;
            }
        }
        // When every hour is before the start, the last limit hours are used instead: 24 hours
        // with limit 6 gives indices 18–23. With only 4 hours, start is 0.
        if (startIndex < 0) {
            startIndex = Math.max(0, hours.length - limit);
        }

        // The count is clamped to what remains: 24 hours, start 20 and limit 6 give 4 entries. The
        // copy is shallow, so its entries are shared with hours.
        int count = Math.min(limit, hours.length - startIndex);
        HourlyForecast[] result = new HourlyForecast[count];
        System.arraycopy(hours, startIndex, result, 0, count);
        return result;
    }
}
