package app.api;

/** The outcome of connecting to a service: 0 is success, any other code an error. */
public final class ConnectionStatus {
    public final int statusCode;

    public ConnectionStatus(int statusCode) {
        this.statusCode = statusCode;
    }
}
