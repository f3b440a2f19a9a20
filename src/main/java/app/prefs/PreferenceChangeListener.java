/*
 * A settings toggle calls onChanged with its new state; the kind picks which preference key
 * receives that boolean.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.settings.OnToggleListener;

/**
 * Saves a settings switch: kind 1 home_press_search, 2 show_app_shortcuts, 3 touch_accent_effect,
 * 4 tap_longpress_effect.
 */
public final class PreferenceChangeListener implements OnToggleListener {
    public final SharedPreferences prefs;
    public final int kind;

    public PreferenceChangeListener(SharedPreferences prefs, int kind) {
        this.prefs = prefs;
        this.kind = kind;
    }

    @Override
    public void onChanged(boolean on) {
        String key;
        switch (kind) {
            case 1:
                key = "home_press_search";
                break;
            case 2:
                key = "show_app_shortcuts";
                break;
            case 3:
                key = "touch_accent_effect";
                break;
            // Any kind other than 1, 2 or 3, including 0 or 5, writes this key.
            default:
                key = "tap_longpress_effect";
                break;
        }
        // apply writes in the background without blocking the caller, so no result is reported.
        prefs.edit().putBoolean(key, on).apply();
    }
}
