package sessions;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Firebase Sessions' event encoder (Google's backend service: not rebuilt here): writes an event as JSON. */
public final class SessionEvents {
    public interface Encoder {
        String encode(SessionEvent event);
    }

    public static final Encoder encoder = event -> {
        try {
            return new JSONObject().put("event_type", event.eventType).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    };

    private SessionEvents() {
    }
}
