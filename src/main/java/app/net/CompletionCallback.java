package app.net;

/** Receives the outcome of a server call: the response, or the failure that stopped it. */
public interface CompletionCallback {
    void onResult(P7.d call, ResultValue response);

    void onFailed(P7.d call, Throwable error);
}
