package app.dispatch2;

/** An error while reading the remote configuration's rollout state for a subscriber. */
public final class FeedCache extends RuntimeException {
}
