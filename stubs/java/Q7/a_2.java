package Q7;

import app.wallpaper.ui.i_2;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Retrofit's Gson converter factory (Retrofit is not served): turns a response body's JSON text into
 * the service method's result type, and a request body object into JSON, through the given Gson stand-in.
 */
public final class a_2 {

    public final i_2 gson;

    public a_2(i_2 gson) {
        this.gson = gson;
    }

    /** The JSON text decoded as type; null text gives null. */
    public Object fromBody(String json, Type type) {
        return json == null ? null : gson.fromJson(json, type);
    }

    /** The value encoded as UTF-8 JSON for a request body. */
    public byte[] toBody(Object value) {
        return gson.toJson(value).getBytes(StandardCharsets.UTF_8);
    }
}
