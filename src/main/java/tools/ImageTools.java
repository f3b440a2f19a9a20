package tools;

import android.app.Activity;

import java.util.Objects;

import app.widget.crash.Analytics;

/**
 * Records an idle-mode or theme switch under its event name and then runs the switch; also the
 * base of the platform typeface helpers, and a null-safe equality check.
 */
public class ImageTools {

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Logs event with the mode it leads to, then runs then (when given). */
    public static void record(Activity activity, int mode, String event, Runnable then) {
        Analytics.logEvent(event, "mode", String.valueOf(mode));
        if (then != null) {
            then.run();
        }
    }

    public static void launchMode(Activity activity, int mode, String source, Runnable then) {
        record(activity, mode, source, then);
    }
}
