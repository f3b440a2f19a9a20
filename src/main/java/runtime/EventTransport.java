/*
 * Turns each sent event into an EventPayload and passes it to the runtime's scheduler. The
 * constructor fixes the stream name, encoding, payload transformer and base record. send fills the
 * payload with the name, the encoded value, two clock readings, an empty map and the product id.
 * It then schedules the payload under the record that withPriority returns for the event's
 * priority.
 */
package runtime;

import java.util.HashMap;

import api.PayloadTransformer;
import app.feature.EventPayload;
import app.feature.EventRecord;
import app.feature.TransportRuntime;
import transport.event.Encoding;
import transport.event.TransportEvent;
import transportevents.EncodedBytes;

/** Sends the events of one named stream through the transport runtime (datatransport's TransportImpl). */
public final class EventTransport {
    public final EventRecord eventRecord;
    public final String name;
    public final Encoding encoding;
    public final PayloadTransformer transformer;
    public final TransportRuntime runtime;

    public EventTransport(EventRecord eventRecord, String name, Encoding encoding, PayloadTransformer transformer, TransportRuntime runtime) {
        this.eventRecord = eventRecord;
        this.name = name;
        this.encoding = encoding;
        this.transformer = transformer;
        this.runtime = runtime;
    }

    /** Encodes the event and hands it, at its priority, to the runtime's scheduler. */
    public void send(TransportEvent event, Object callback) {
        EventPayload payload = new EventPayload();
        payload.a = name;
        // The transformer's output for the raw payload is wrapped together with this stream's
        // encoding.
        payload.c = new EncodedBytes(encoding, transformer.apply(event.payload));
        payload.d = runtime.eventClock.getTime();
        payload.e = runtime.uptimeClock.getTime();
        payload.f = new HashMap();
        // The product id stays null when the event carries no product data.
        payload.g = event.productData != null ? event.productData.productId : null;
        runtime.scheduler.schedule(eventRecord.withPriority(event.priority), payload, callback);
    }
}
