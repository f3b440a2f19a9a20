package events;

import android.os.Bundle;

/** Receives an analytics event's parameters. */
public interface EventListener {
    void logEvent(Bundle bundle);
}
