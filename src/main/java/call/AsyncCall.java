package call;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/** The queued, asynchronous form of a call; callsPerHost is shared by the calls to one host. */
public abstract class AsyncCall implements Runnable {
    /** Told when the call cannot run. */
    public interface Callback {
        void onFailure(IOException error);
    }

    public final NetCall call;
    public final Callback callback;
    public final AtomicInteger callsPerHost;

    public AsyncCall(NetCall call, Callback callback, AtomicInteger callsPerHost) {
        this.call = call;
        this.callback = callback;
        this.callsPerHost = callsPerHost;
    }
}
