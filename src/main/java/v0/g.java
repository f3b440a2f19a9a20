package v0;

/** Receives one value. */
public interface g {
    void b(Object value);
}
