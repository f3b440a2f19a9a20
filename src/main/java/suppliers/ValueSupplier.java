package suppliers;

/** Produces a value for a callback, or fails with an exception. */
public interface ValueSupplier {
    Object supply() throws Exception;
}
