package analytics;

import android.os.Bundle;

/** Forwards an event (origin, name, parameters) to analytics. */
public interface EventConnector {
    void send(String origin, String name, Bundle params);
}
