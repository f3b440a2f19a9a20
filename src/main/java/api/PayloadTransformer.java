package api;

/** Turns an event payload into the bytes that are sent. */
public interface PayloadTransformer {
    byte[] apply(Object payload);
}
