/*
 * Callback that receives a ConnectionStatus once a result is available.
 */
package app.util.dispatch;

import app.api.ConnectionStatus;

public interface ResponseListener {
    void onResult(ConnectionStatus status);
}
