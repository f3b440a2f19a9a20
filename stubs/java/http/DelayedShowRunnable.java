package http;

/** Stand-in for the HTTP client library's client builder as the merged library code in the files reads it (the served library keeps these members private): holds no settings. */
public final class DelayedShowRunnable {
}
