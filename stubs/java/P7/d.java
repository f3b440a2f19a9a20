package P7;

import app.net.CompletionCallback;

/**
 * Stand-in for Retrofit's call (Retrofit is served by Maven Central but is not on this build's class path): one request of an API interface such as OpusApi.
 * {@link #e} runs it in the background and hands the outcome to the callback; {@link #g} gives the request.
 */
public interface d<T> {

    void e(CompletionCallback callback);

    <R> R g();
}
