package app.measurement2;

/** A request to delete registered attribution sources and triggers. */
public final class DeletionRequest {
}
