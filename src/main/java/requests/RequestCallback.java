package requests;

import app.net.CompletionCallback;
import app.net.ResultValue;

/**
 * Completion of the download and favourite counter requests. Their answers change nothing on the
 * device, so both outcomes are only logged.
 */
public final class RequestCallback implements CompletionCallback {

    @Override
    public final void onResult(P7.d call, ResultValue resultValue) {
        android.util.Log.d("OpusApi", "counter updated: " + resultValue.raw.isSuccessful());
    }

    @Override
    public final void onFailed(P7.d call, Throwable t) {
        android.util.Log.d("OpusApi", "counter request failed: " + t.getMessage());
    }
}
