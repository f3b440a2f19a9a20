package app.feature;

/** A transport destination that a {@link TransportRuntime} makes event factories for. */
public interface DeferredAction {
}
