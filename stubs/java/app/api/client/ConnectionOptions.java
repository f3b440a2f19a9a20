package app.api.client;

/** Stand-in for Play services API options (Play services is not served) that a client is set up with. */
public interface ConnectionOptions {
}
