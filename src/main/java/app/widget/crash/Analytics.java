package app.widget.crash;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import consent.ConsentGate;

import java.util.ArrayList;

/**
 * The analytics and crash wrapper. Events are logged locally: to logcat and to a short in-memory
 * record of the latest events.
 */
public final class Analytics {

    public static final String TAG = "OpusAnalytics";
    /** The latest events, oldest first, each as "name {params}". */
    public static final ArrayList<String> recentEvents = new ArrayList<>();
    public static AppWidgetHost widgetHost;
    /** The Firebase Analytics instance, set when the app starts (OpusApplication); user properties go to it. */
    public static Object firebaseAnalytics;
    /** Asks whether consent-dependent texts may be shown; null when no consent form is in use. */
    public static ConsentGate consentGate;

    /** Logs {@code name} with its parameters given as key, value pairs. */
    public static void logEvent(String name, String... keyValues) {
        Bundle params = new Bundle();
        for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
            params.putString(keyValues[i], keyValues[i + 1]);
        }
        logEvent(params, name);
    }

    /** Logs {@code name} with the given parameters (null for none). */
    public static void logEvent(Bundle params, String name) {
        String line = name + " " + (params == null ? "{}" : params.toString());
        synchronized (recentEvents) {
            recentEvents.add(line);
            if (recentEvents.size() > 100) recentEvents.remove(0);
        }
        Log.i(TAG, line);
    }

    public static void logEventWithParam(String name, String... keyValues) { logEvent(name, keyValues); }
    public static void logEventWithParams(String name, String... keyValues) { logEvent(name, keyValues); }
    public static void logEventParam(String name, String... keyValues) { logEvent(name, keyValues); }
    public static void logEventParams(String name, String... keyValues) { logEvent(name, keyValues); }
    public static void logParam(String name, String... keyValues) { logEvent(name, keyValues); }
    public static void track(String name, String... keyValues) { logEvent(name, keyValues); }
    public static void log(String name, String... keyValues) { logEvent(name, keyValues); }
    public static void log(Bundle params, String name) { logEvent(params, name); }
    public static void trackEvent(Bundle params, String name) { logEvent(params, name); }
    public static void logNamedEvent(Bundle params, String name) { logEvent(params, name); }
    public static void logBundle(Bundle params, String name) { logEvent(params, name); }
    public static void logBundleEvent(Bundle params, String name) { logEvent(params, name); }

    /** Called when the Prime screen opens: nothing is cached here, so there is nothing to refresh. */
    public static void refresh() {
    }

    /** The launcher's single app-widget host. */
    public static synchronized AppWidgetHost getWidgetHost(Context context) {
        if (widgetHost == null) widgetHost = new AppWidgetHost(context.getApplicationContext(), 1024);
        return widgetHost;
    }
}
