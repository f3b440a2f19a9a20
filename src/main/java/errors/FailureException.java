package errors;

/** A failure described by the value that caused it: an unexpected code or an unsuccessful response. */
public final class FailureException extends RuntimeException {

    public FailureException(Object cause) {
        super(String.valueOf(cause));
    }
}
