/*
 * Request body for the counter calls, serialized as one installId field.
 */
package zennotec.launcher.opus.network.models;

public final class InstallIdBody {

    public InstallIdBody(String installId) {
        this.installId = installId;
    }

    public String installId;
}
