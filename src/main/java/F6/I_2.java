package F6;

import org.json.JSONObject;

/** A session event, sent as its JSON. */
public final class I_2 {
    public final JSONObject json;

    public I_2(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
