package api;

import runtime.EventTransport;
import transport.event.Encoding;

/** Hands out transports for named event streams. */
public interface TransportSource {
    EventTransport getTransport(String name, Encoding encoding, PayloadTransformer transformer);
}
