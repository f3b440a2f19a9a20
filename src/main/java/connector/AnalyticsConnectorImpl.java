package connector;

import android.os.Bundle;

import java.util.ArrayList;

/** The analytics connector (Firebase's AnalyticsConnectorImpl); events are kept in memory, as nothing is sent. */
public final class AnalyticsConnectorImpl implements AnalyticsConnector {
    public final ArrayList<Object[]> events = new ArrayList<>();

    public void logEvent(String origin, String name, Bundle params) {
        events.add(new Object[]{origin, name, params});
    }
}
