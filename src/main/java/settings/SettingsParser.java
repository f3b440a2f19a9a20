package settings;

import org.json.JSONException;
import org.json.JSONObject;

import pager.FadePageTransformer;

/** Turns the crash-reporting settings JSON into Settings. */
public interface SettingsParser {
    Settings parseSettings(FadePageTransformer source, JSONObject json) throws JSONException;
}
