/*
 * Receives profile-install results as an integer code with optional data, plus a
 * compressed-profile diagnostic.
 */
package app.install;

public interface InstallResultCallback {
    void logCompressedDiagnostic();

    void onResult(int code, Object data);
}
