package http;

/** Stand-in for the HTTP client library's client builder (that library is not served): holds no settings. */
public final class DelayedShowRunnable {
}
