/*
 * Keeps one process-wide registry, tied to the application context, that turns the stored city
 * into sun times, altitude, azimuth, day or night flags, arc positions and the moon phase. update
 * runs compute, stores the result in latestState, posts it to the main thread with
 * DispatchRunnable kind 12 and schedules itself again after a minute. Each call first drops the
 * pending refresh, so repeated updates restart one timer instead of stacking several. Callers fill
 * the public subscriptions map; while it is empty, update does nothing.
 */
package astro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import app.pin.ui.DispatchRunnable;

/**
 * Works out the sun and moon for the weather city (opus_prefs weather_city, "lat,lon" when picked
 * from the city search) and hands the state to the subscribed views, once at each update and then
 * every minute while any view is subscribed. A city given only by name is placed on the equator
 * at the time zone's longitude, which still gives the local day and night.
 */
public final class SunStateRegistry {
    private static final long REFRESH_MS = 60_000L;
    /** A new moon (2000-01-06 18:14 UTC) and the mean length of the moon's cycle in days. */
    private static final long NEW_MOON_MS = 947182440000L;
    private static final double LUNAR_CYCLE_DAYS = 29.530588853;
    private static SunStateRegistry instance;

    public final Context context;
    /** The subscribed views and the kinds of state each wants. */
    public final LinkedHashMap<SunStateListener, EnumSet<SunStateKind>> subscriptions = new LinkedHashMap<>();
    public SunState latestState = new SunState(new SunStateDefaults());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::update;

    private SunStateRegistry(Context context) {
        this.context = context;
    }

    public static synchronized SunStateRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new SunStateRegistry(context.getApplicationContext());
        }
        return instance;
    }

    /** Recomputes the state for now and delivers it; stops refreshing when nobody is subscribed. */
    public void update() {
        mainHandler.removeCallbacks(refresh);
        if (subscriptions.isEmpty()) {
            return;
        }
        SunStateDefaults values = compute(System.currentTimeMillis());
        latestState = new SunState(values);
        mainHandler.post(new DispatchRunnable(this, 12, values));
        mainHandler.postDelayed(refresh, REFRESH_MS);
    }

    private SunStateDefaults compute(long now) {
        SharedPreferences prefs = context.getSharedPreferences("opus_prefs", 0);
        SunStateDefaults values = new SunStateDefaults();
        // The label falls back to the raw weather_city value, and "Paris, France" splits into the
        // name Paris and the region France.
        String label = prefs.getString("weather_city_label", prefs.getString("weather_city", ""));
        int comma = label.indexOf(',');
        values.locationName = comma < 0 ? label.trim() : label.substring(0, comma).trim();
        values.locationRegion = comma < 0 ? "" : label.substring(comma + 1).trim();
        double latitude = 0;
        // The default longitude is the zone offset at 15 degrees per hour, so UTC+2 gives 30 and
        // UTC-5 gives -75.
        double longitude = TimeZone.getDefault().getOffset(now) / 3_600_000.0 * 15.0;
        // "48.85,2.35" becomes the coordinates, while "Paris, France" has two parts that fail to
        // parse and keeps the fallback; values.latitude and values.longitude are set only when
        // both parts parse.
        String[] parts = prefs.getString("weather_city", "").split(",");
        if (parts.length == 2) {
            try {
                latitude = Double.parseDouble(parts[0].trim());
                longitude = Double.parseDouble(parts[1].trim());
                values.latitude = latitude;
                values.longitude = longitude;
            } catch (NumberFormatException ignored) {
                // A city name, not coordinates.
            }
        }

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(now);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long utcMidnight = calendar.getTimeInMillis();

        // b is the year angle, zero on day 81. The declination swings through ±23.44 degrees as
        // sin(b), and equationOfTime is a count of minutes.
        double b = Math.toRadians(360.0 / 365.0 * (dayOfYear - 81));
        double declination = Math.toRadians(23.44) * Math.sin(b);
        double equationOfTime = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        // Solar noon in UTC minutes is 720 at longitude 0, minus four minutes per degree east, so
        // 30 degrees east with an equation of time of 0 gives 600 (10:00 UTC).
        double noonMinutes = 720 - 4 * longitude - equationOfTime;
        double lat = Math.toRadians(latitude);
        // More than half a day past solar noon moves the events to the next day, as in round((1380
        // - 600) / 1440) = 1.
        long solarMidnight = utcMidnight + Math.round(((now - utcMidnight) / 60_000.0 - noonMinutes) / 1440.0) * 86_400_000L;

        // Sunrise and sunset use -0.833 degrees and dawn and dusk use -6; side -1 gives the
        // morning crossing and 1 the evening one.
        values.sunriseMs = eventTime(solarMidnight, noonMinutes, lat, declination, -0.833, -1);
        values.sunsetMs = eventTime(solarMidnight, noonMinutes, lat, declination, -0.833, 1);
        values.dawnMs = eventTime(solarMidnight, noonMinutes, lat, declination, -6, -1);
        values.duskMs = eventTime(solarMidnight, noonMinutes, lat, declination, -6, 1);

        double minutesNow = (now - utcMidnight) / 60_000.0;
        // The hour angle turns a quarter degree per minute and is 0 at solar noon. Adding pi moves
        // the atan2 result into 0 to 360 degrees.
        double hourAngle = Math.toRadians((minutesNow - noonMinutes) / 4.0);
        double sinAltitude = Math.sin(lat) * Math.sin(declination) + Math.cos(lat) * Math.cos(declination) * Math.cos(hourAngle);
        // Rounding can push the sine just past ±1, where asin would give NaN.
        double altitude = Math.asin(Math.max(-1, Math.min(1, sinAltitude)));
        double azimuth = Math.atan2(Math.sin(hourAngle), Math.cos(hourAngle) * Math.sin(lat) - Math.tan(declination) * Math.cos(lat)) + Math.PI;
        values.altitude = (float) Math.toDegrees(altitude);
        values.azimuth = (float) Math.toDegrees(azimuth);

        boolean day = values.altitude > -0.833f;
        values.isDay = day;
        values.hasSun = day;
        values.hasMoon = !day;
        values.showStars = !day;
        values.showGlow = day;
        values.sunAlpha = day ? 1f : 0f;
        values.moonAlpha = day ? 0f : 1f;
        // Arc progress needs a sunrise before the sunset; when eventTime gave -1, the body that is
        // up sits at mid-arc.
        if (values.sunriseMs > 0 && values.sunsetMs > values.sunriseMs) {
            long dayLength = values.sunsetMs - values.sunriseMs;
            if (day) {
                values.sunProgress = clamp((now - values.sunriseMs) / (float) dayLength);
            } else {
                long nightLength = 86_400_000L - dayLength;
                // Before sunrise the stored sunset is still ahead, so a day is added: with sunset
                // at 18:00 and now 02:00 that is 8 h, which over a 12 h night gives 0.67.
                long sinceSunset = now >= values.sunsetMs ? now - values.sunsetMs : now + 86_400_000L - values.sunsetMs;
                values.moonProgress = clamp(sinceSunset / (float) nightLength);
            }
        } else if (day) {
            values.sunProgress = 0.5f;
        } else {
            values.moonProgress = 0.5f;
        }
        float progress = day ? values.sunProgress : values.moonProgress;
        values.sunX = day ? progress : 0.5f;
        // Height is a half sine of progress: 0 at both ends of the arc, 1 in the middle, about
        // 0.87 at progress 1/3.
        values.sunY = day ? (float) Math.sin(Math.PI * progress) : 0f;
        values.moonX = day ? 0.5f : progress;
        values.moonY = day ? 0f : (float) Math.sin(Math.PI * progress);
        // The moon's age is the number of days since the reference new moon, modulo the cycle; 15
        // days gives 15 / 29.53 ≈ 0.51, close to full.
        double moonAge = (now - NEW_MOON_MS) / 86_400_000.0 % LUNAR_CYCLE_DAYS;
        values.moonPhase = (float) (moonAge / LUNAR_CYCLE_DAYS);
        return values;
    }

    /** The time the sun crosses altitudeDegrees before (side -1) or after (1) noon; -1 if it never does. */
    private static long eventTime(long utcMidnight, double noonMinutes, double lat, double declination, double altitudeDegrees, int side) {
        // This solves the altitude equation for the hour angle. A cosine outside [-1, 1] means the
        // sun stays above or below that altitude all day.
        double cosHourAngle = (Math.sin(Math.toRadians(altitudeDegrees)) - Math.sin(lat) * Math.sin(declination))
                / (Math.cos(lat) * Math.cos(declination));
        if (cosHourAngle < -1 || cosHourAngle > 1) {
            return -1L;
        }
        // Each degree of hour angle is four minutes, so a 90-degree half-arc puts sunrise six
        // hours before solar noon.
        double minutes = noonMinutes + side * Math.toDegrees(Math.acos(cosHourAngle)) * 4;
        return utcMidnight + (long) (minutes * 60_000);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
