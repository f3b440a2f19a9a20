package app.agenda;

import com.bumptech.glide.load.model.ModelCache;

import java.util.concurrent.CompletableFuture;

import app.net.CompletionCallback;
import app.net.ResultValue;

/**
 * One holder for several small jobs, chosen by kind: kind 1 is the URL model cache that the HTTP image loader
 * reuses, kind 8 completes a call's future with the response body (or the failure), and kind 9 keeps the view
 * whose insets a pre-API 30 controller works on.
 */
public class N_2 extends ModelCache<Object, Object> implements CompletionCallback {

    public final int kind;
    public final Object target;

    public N_2(int kind) {
        this(kind, null);
    }

    public N_2(int kind, Object target) {
        super(500);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResult(P7.d call, ResultValue response) {
        CompletableFuture<Object> future = (CompletableFuture<Object>) target;
        if (response.raw.isSuccessful()) {
            future.complete(response.body);
        } else {
            future.completeExceptionally(new IllegalStateException("HTTP " + response.raw.code + " " + response.raw.message));
        }
    }

    @Override
    public void onFailed(P7.d call, Throwable error) {
        ((CompletableFuture<Object>) target).completeExceptionally(error);
    }
}
