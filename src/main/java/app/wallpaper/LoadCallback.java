/*
 * Receives the outcome of a wallpaper page load: success or error.
 */
package app.wallpaper;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
