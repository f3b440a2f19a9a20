/*
 * Callback told either of an error, with its code, or of completion.
 */
package app.util.dispatch;

public interface ResultListener {
    void onError(int errorCode);
    void onFinished();
}
