package analytics;

import android.os.Bundle;

import app.widget.crash.Analytics;

/** The analytics connector: events from other SDKs (such as crash breadcrumbs) go to Analytics. */
public class EventConnectorImpl implements EventConnector {

    @Override
    public void send(String origin, String name, Bundle params) {
        Analytics.logEvent(params, name);
    }
}
