package app.api;

/** Stand-in for a Play services connection result (Play services is not served): handed to a response listener. */
public final class ConnectionStatus {
}
