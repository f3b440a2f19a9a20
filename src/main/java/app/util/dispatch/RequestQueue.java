/*
 * Declares a component that takes connection options, a status callback and a name, and reports
 * its state, readiness, listeners and required features. It is driven through attach with a client
 * and a set, start and stop.
 */
package app.util.dispatch;

import app.api.Feature;
import app.api.client.ClientAccessor;
import app.api.client.ConnectionOptions;
import app.countrypicker.StatusCallback;

import java.util.Set;

public interface RequestQueue {

    void setOptions(ConnectionOptions options);

    void setCallback(StatusCallback callback);

    void setName(String name);

    boolean isPaused();

    String getName();

    int getState();

    boolean isReady();
    boolean isActive();

    Set getListeners();

    Feature[] getFeatures();

    void attach(ClientAccessor client, Set set);
    void start();
    void stop();

}
