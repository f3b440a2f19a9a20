package tokens;

import org.json.JSONException;
import org.json.JSONObject;

/** A stored messaging token (Firebase messaging's Store.Token): the token, app version and when it was saved. */
public final class TokenRecord {
    public final String a;

    public TokenRecord(String token) {
        this.a = token;
    }

    /** Encodes a token for storage, or gives null when it cannot be encoded. */
    public static String a(long timestamp, String token, String appVersion) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
