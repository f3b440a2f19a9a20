package http;

/** Stand-in for the HTTP client library's call factory as the merged library code in the files reads it (the served library keeps these members private), built from its builder. */
public final class BodyHeightListener {
    public final DelayedShowRunnable builder;

    public BodyHeightListener(DelayedShowRunnable builder) {
        this.builder = builder;
    }
}
