/*
 * Builds the realtime update endpoint for a project number and sets the installation id and auth
 * token headers on a connection.
 */
package configfetch;

import java.net.HttpURLConnection;

/** Opens the remote-config update stream (Firebase's ConfigRealtimeHttpClient): its URL and request headers. */
public final class RealtimeConnector {
    public final String l;

    public RealtimeConnector(String projectNumber) {
        this.l = projectNumber;
    }

    /**
     * The URL is built from the argument, not from the number stored in the constructor.
     */
    public String c(String projectNumber) {
        return "https://firebaseremoteconfigrealtime.googleapis.com/v1/projects/" + projectNumber + "/namespaces/firebase:streamFetchInvalidations";
    }

    /**
     * This must run before the connection connects, because HttpURLConnection rejects request
     * properties after that.
     */
    public void i(HttpURLConnection connection, String installationId, String authToken) {
        connection.setRequestProperty("X-Goog-Firebase-Installations-Auth", authToken);
        connection.setRequestProperty("X-Goog-Firebase-Installation-Id", installationId);
    }
}
