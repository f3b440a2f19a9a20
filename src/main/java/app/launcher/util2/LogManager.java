package app.launcher.util2;

import android.util.Log;

/** Background work's logger (WorkManager's Logger): tags are prefixed and debug lines go to logcat. */
public final class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    /** The lowest level logged in full (with the exception); WorkManager logs from INFO up by default. */
    public final int level = Log.INFO;

    public static LogManager get() {
        return INSTANCE;
    }

    /** Prefixes a tag with "WM-" and keeps it within logcat's 23-character limit. */
    public static String makeTag(String name) {
        String tag = "WM-" + name;
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
