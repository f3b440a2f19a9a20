package Y5;

import org.json.JSONObject;

/** Stand-in for crash reporting's user-data JSON (a JSONObject; Crashlytics is not served). */
public final class f_2 extends JSONObject {
}
