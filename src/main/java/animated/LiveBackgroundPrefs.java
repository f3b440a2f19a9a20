/*
 * Holds the live background's preference tables and reads the matrix rain options from the shared
 * "opus_prefs" file, clamping each stored value to a usable range.
 */
package animated;

import android.content.Context;
import android.content.SharedPreferences;

import zennotec.launcher.opus.LiveBackgroundActivity;

public abstract class LiveBackgroundPrefs {

    public static final int[] speedLevels = {0, 1, 2, 3, 4};
    public static final long[] refreshIntervals = {0L, 30000L, 120000L, 600000L, -1L};

    public static final int[] rainColors = {0xFF00FF41, 0xFF00E5FF, 0xFFE8F6FF, 0xFFFFC400, 0xFFFF3D5A, 0xFFB388FF};

    public static SharedPreferences getPrefs(Context context) {
        // Going through the application context means any Context, an activity included, reads the
        // same preference file.
        return context.getApplicationContext().getSharedPreferences("opus_prefs", Context.MODE_PRIVATE);
    }

    public static String getModeLabel(LiveBackgroundActivity activity, int modeValue) {
        // Values 1 to 4 get their own label; any other value, 0 included, gets the default one.
        return switch (modeValue) {
            case 1 -> activity.getString(2131952318);
            case 2 -> activity.getString(2131952317);
            case 3 -> activity.getString(2131952316);
            case 4 -> activity.getString(2131952319);
            default -> activity.getString(2131952320);
        };
    }

    public static String getRainText(Context context) {
        String text = getPrefs(context).getString("matrix_rain_text", "");
        if (text == null) return "";
        text = text.trim();
        // Trimmed text longer than 24 chars keeps only its first 24, so "  ABC " becomes "ABC".
        if (text.length() > 24) {
            text = text.substring(0, 24);
        }
        return text;
    }

    public static int getRainSize(Context context) {
        int size = getPrefs(context).getInt("matrix_rain_size_sp", 7);
        // A stored 3 becomes 6 and 40 becomes 28; nothing stored gives 7.
        return Math.max(6, Math.min(28, size));
    }
}
