/*
 * Hands out `EventTransport` objects tied to one `EventRecord` and one `TransportRuntime`. It
 * accepts only the encodings in the set it was built with.
 */
package app.feature;

import java.util.Set;

import transport.event.Encoding;
import api.PayloadTransformer;
import api.TransportSource;
import runtime.EventTransport;

public final class TransportFactory implements TransportSource {
    public final Set supportedEncodings;
    public final EventRecord eventRecord;
    public final TransportRuntime runtime;

    public TransportFactory(Set set, EventRecord eventRecord, TransportRuntime transportRuntime) {
        this.supportedEncodings = set;
        this.eventRecord = eventRecord;
        this.runtime = transportRuntime;
    }

    /**
     * Every transport shares this factory's record and runtime. An unsupported encoding throws
     * `IllegalArgumentException` that lists the supported set.
     */
    public final EventTransport getTransport(String name, Encoding encoding, PayloadTransformer transformer) {
        Set set = this.supportedEncodings;
        if (set.contains(encoding)) {
            return new EventTransport(this.eventRecord, name, encoding, transformer, this.runtime);
        }
        throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, set));
    }
}
