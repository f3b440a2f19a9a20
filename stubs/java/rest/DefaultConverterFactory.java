package rest;

/** Stand-in for the REST library's built-in converter factory (that library is not served); the mode picks its kind. */
public final class DefaultConverterFactory {
    public final int mode;

    public DefaultConverterFactory(int mode) {
        this.mode = mode;
    }
}
