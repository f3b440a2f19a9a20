package Y5;

import org.json.JSONObject;

/** Stand-in for crash reporting's user-data JSON (Google's backend service: not rebuilt here). */
public final class f_2 extends JSONObject {
}
