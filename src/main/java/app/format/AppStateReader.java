package app.format;

import android.content.Context;
import android.graphics.Color;

import app.agenda.AppBridge;
import app.theme.ThemeManager;

import java.util.Locale;

/**
 * Weather values as the weather screens show them: temperatures, speeds and rain in the unit the
 * user chose (Fahrenheit means mph and inches too), times in the chosen 12/24-hour format, and the
 * colours of the usual index scales, each made to stand out from the theme's surface it is drawn on.
 */
public final class AppStateReader {
    private static final int GOOD = 0xFF4CAF50;
    private static final int MODERATE = 0xFFFFC107;
    private static final int ELEVATED = 0xFFFF9800;
    private static final int HIGH = 0xFFF44336;
    private static final int VERY_HIGH = 0xFF9C27B0;
    private static final int HAZARDOUS = 0xFF7E0023;

    private AppStateReader() {
    }

    private static boolean imperial(Context context) {
        return AppBridge.getInstance(context).isFahrenheit();
    }

    /** The temperature in the user's unit, rounded: 21.6 °C gives 22, or 71 in Fahrenheit. */
    public static int toDisplayTemperature(float celsius, Context context) {
        return Math.round(imperial(context) ? celsius * 9f / 5f + 32f : celsius);
    }

    public static String formatTemperature(float celsius, Context context) {
        return toDisplayTemperature(celsius, context) + "°";
    }

    /** A plain reading with at most one decimal: 3.0 gives "3", 0.25 gives "0.3". */
    public static String formatValue(float value, Context context) {
        float rounded = Math.round(value * 10f) / 10f;
        return rounded == (int) rounded ? Integer.toString((int) rounded) : String.format(Locale.US, "%.1f", rounded);
    }

    /** A speed given in km/h, in mph when the user chose Fahrenheit, rounded. */
    public static String formatSpeed(float kph, Context context) {
        return Integer.toString(Math.round(imperial(context) ? kph * 0.621371f : kph));
    }

    public static String formatMeasure(float kph, Context context) {
        return formatSpeed(kph, context);
    }

    /** Rain given in mm: "1.2 mm", or "0.05 in" when the user chose Fahrenheit. */
    public static String formatPrecipitation(float mm, Context context) {
        if (imperial(context)) {
            return String.format(Locale.US, "%.2f in", mm / 25.4f);
        }
        return String.format(Locale.US, "%.1f mm", mm);
    }

    /**
     * Minutes after midnight of a clock time such as "06:45 AM" or "18:30"; -1 when the text is
     * no clock time.
     */
    public static int toMinutes(String time) {
        if (time == null) return -1;
        String text = time.trim().toUpperCase(Locale.US);
        boolean pm = text.endsWith("PM");
        boolean am = text.endsWith("AM");
        if (pm || am) text = text.substring(0, text.length() - 2).trim();
        int colon = text.indexOf(':');
        if (colon <= 0) return -1;
        try {
            int hour = Integer.parseInt(text.substring(0, colon).trim());
            int minute = Integer.parseInt(text.substring(colon + 1, Math.min(text.length(), colon + 3)));
            if (pm && hour < 12) hour += 12;
            if (am && hour == 12) hour = 0;
            if (hour > 23 || minute > 59) return -1;
            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A clock time in the chosen format ("18:30" or "6:30 PM"); other text is returned as is. */
    public static String formatTime(Context context, String time) {
        int minutes = toMinutes(time);
        if (minutes < 0) return time;
        int hour = minutes / 60;
        int minute = minutes % 60;
        if (AppBridge.getInstance(context).use24HourFormat()) {
            return String.format(Locale.US, "%02d:%02d", hour, minute);
        }
        int hour12 = hour % 12 == 0 ? 12 : hour % 12;
        return String.format(Locale.US, "%d:%02d %s", hour12, minute, hour < 12 ? "AM" : "PM");
    }

    /** The time of a "yyyy-MM-dd HH:mm" stamp (or a bare time) in the chosen format. */
    public static String formatLocalTime(Context context, String dateTime) {
        return dateTime == null ? "" : formatTime(context, timePart(dateTime));
    }

    /** The hour of a "yyyy-MM-dd HH:mm" stamp: "14:00", or "2 PM" in 12-hour format. */
    public static String formatHour(Context context, String dateTime) {
        int minutes = toMinutes(dateTime == null ? null : timePart(dateTime));
        if (minutes < 0) return dateTime == null ? "" : dateTime;
        int hour = minutes / 60;
        if (AppBridge.getInstance(context).use24HourFormat()) {
            return String.format(Locale.US, "%02d:00", hour);
        }
        return (hour % 12 == 0 ? 12 : hour % 12) + (hour < 12 ? " AM" : " PM");
    }

    /** The part after the date of a "yyyy-MM-dd HH:mm" stamp; a bare time as it is. */
    private static String timePart(String dateTime) {
        String trimmed = dateTime.trim();
        int space = trimmed.lastIndexOf(' ');
        return space >= 0 && trimmed.indexOf(':') > space ? trimmed.substring(space + 1) : trimmed;
    }

    /** The colour of a US EPA air-quality index on the Glance weather tab, whose page is painted in the content frame's colour. */
    public static int aqiColor(int index) {
        ThemeManager tm = ThemeManager.instance;
        return tm == null ? epaColor(index) : readable(epaColor(index), tm.isClassic() ? tm.getOverlayColor(255) : tm.getSubtextColor(), tm.getBackgroundColor());
    }

    /** The colour of a US EPA air-quality index, 1 (good) to 6 (hazardous). */
    private static int epaColor(int index) {
        switch (index) {
            case 1: return GOOD;
            case 2: return MODERATE;
            case 3: return ELEVATED;
            case 4: return HIGH;
            case 5: return VERY_HIGH;
            default: return index <= 0 ? GOOD : HAZARDOUS;
        }
    }

    /** The ring's arc on the weather details screen, which is painted in the theme's surface colour. */
    public static int getAqiColor(Context context, int index) {
        ThemeManager tm = ThemeManager.getInstance(context);
        return readable(epaColor(index), tm.getSurfaceColor(), tm.getBackgroundColor());
    }

    /**
     * The status colour moved toward black or white, whichever stands out more from the surface
     * (laid over the page's colour), until it reads at least 3.5:1 on it.
     */
    public static int readable(int color, int surface, int page) {
        int under = androidx.core.graphics.ColorUtils.compositeColors(surface, page | 0xFF000000);
        int extreme = androidx.core.graphics.ColorUtils.calculateContrast(Color.BLACK, under)
                > androidx.core.graphics.ColorUtils.calculateContrast(Color.WHITE, under) ? Color.BLACK : Color.WHITE;
        for (int i = 0; i < 20 && androidx.core.graphics.ColorUtils.calculateContrast(color, under) < 3.5; i++) {
            color = androidx.core.graphics.ColorUtils.blendARGB(color, extreme, 0.1f);
        }
        return color;
    }

    /** A status colour on the weather card, whose surface is the theme's subtext colour. */
    private static int onCard(Context context, int color) {
        ThemeManager tm = ThemeManager.getInstance(context);
        return readable(color, tm.getSubtextColor(), tm.getBackgroundColor());
    }

    /** The colour of a UV index on the hub weather page, which is painted in the theme's background colour. */
    public static int colorForIndex(int uvIndex) {
        ThemeManager tm = ThemeManager.instance;
        return tm == null ? indexColor(uvIndex) : readable(indexColor(uvIndex), tm.getBackgroundColor(), tm.getBackgroundColor());
    }

    /** The colour of a UV index: up to 2 low, 3–5 moderate, 6–7 high, 8–10 very high, 11+ extreme. */
    private static int indexColor(int uvIndex) {
        if (uvIndex <= 2) return GOOD;
        if (uvIndex <= 5) return MODERATE;
        if (uvIndex <= 7) return ELEVATED;
        if (uvIndex <= 10) return HIGH;
        return VERY_HIGH;
    }

    public static int getIndexColor(Context context, int uvIndex) {
        return onCard(context, indexColor(uvIndex));
    }

    /** The colour of a named level such as "Low", "Moderate", "High", "Very High" or "Extreme". */
    public static int getLevelColor(Context context, String level) {
        String text = level == null ? "" : level.toLowerCase(Locale.ROOT);
        if (text.contains("extreme")) return onCard(context, VERY_HIGH);
        if (text.contains("very")) return onCard(context, HIGH);
        if (text.contains("high")) return onCard(context, ELEVATED);
        if (text.contains("moderate") || text.contains("medium")) return onCard(context, MODERATE);
        return onCard(context, GOOD);
    }

    /** The colour of the card's humidity in %: comfortable under 60, then humid, muggy and saturated from 90. */
    public static int getValueColor(float humidity, Context context) {
        if (humidity < 60f) return onCard(context, GOOD);
        if (humidity < 75f) return onCard(context, MODERATE);
        if (humidity < 90f) return onCard(context, ELEVATED);
        return onCard(context, HIGH);
    }

    /** The colour with its alpha set to the fraction given (0 to 1). */
    public static int withAlpha(int color, float alpha) {
        int value = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return Color.argb(value, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int applyAlpha(int color, float alpha) {
        return withAlpha(color, alpha);
    }
}
