package http;

/** Stand-in for the HTTP client library's call factory (that library is not served), built from its builder. */
public final class BodyHeightListener {
    public final DelayedShowRunnable builder;

    public BodyHeightListener(DelayedShowRunnable builder) {
        this.builder = builder;
    }
}
