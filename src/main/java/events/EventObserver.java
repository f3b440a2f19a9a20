package events;

import android.os.Bundle;

/** Told of each analytics event the measurement client logs: its origin, name, parameters and time. */
public interface EventObserver {
    void onEvent(String origin, String name, Bundle params, long timestampMillis);
}
