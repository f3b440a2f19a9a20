package rest;

/** Stand-in for the REST library's built-in converter factory as the merged library code in the files reads it (the served library keeps these members private); the mode picks its kind. */
public final class DefaultConverterFactory {
    public final int mode;

    public DefaultConverterFactory(int mode) {
        this.mode = mode;
    }
}
