package P7;

/** Converts a response body (or a request value) to another type. */
public interface k_2 {
    Object k(Object value) throws java.io.IOException;
}
