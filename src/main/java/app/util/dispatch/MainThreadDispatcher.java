package app.util.dispatch;

import app.pager.FadePageTransformer;

import android.os.Looper;

public final class MainThreadDispatcher {

    /** Shared instance created with the main looper. */
    public static final MainThreadDispatcher MAIN =
            new MainThreadDispatcher(new FadePageTransformer(0), Looper.getMainLooper());

    public final FadePageTransformer executor;

    // The looper is accepted but not stored.
    public MainThreadDispatcher(FadePageTransformer executor, Looper looper) {
        this.executor = executor;
    }
}
