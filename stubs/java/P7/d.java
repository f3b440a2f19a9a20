package P7;

import app.net.CompletionCallback;

/**
 * The name the files use for Retrofit's call: one request of an API interface such as OpusApi (app.agenda.ServiceClient
 * gives each real retrofit2.Call under it).
 * {@link #e} runs it in the background and hands the outcome to the callback; {@link #g} gives the request.
 */
public interface d<T> {

    void e(CompletionCallback callback);

    <R> R g();
}
