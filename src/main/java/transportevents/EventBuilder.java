/*
 * Gathers event fields one by one, and b() copies all ten into a new EventPayload field by field.
 */
package transportevents;

import java.util.Map;

import app.feature.EventPayload;

/** Builds an event read from the store (datatransport's EventInternal.Builder). */
public final class EventBuilder {
    public String a;
    public Integer b;
    public EncodedBytes c;
    public long d;
    public long e;
    public Map f;
    public Integer g;
    public String h;
    public byte[] i;
    public byte[] j;

    public EventPayload b() {
        // Fields are assigned by reference, so the payload shares map f and arrays i and j with
        // this builder.
        EventPayload payload = new EventPayload();
        payload.a = a;
        payload.b = b;
        payload.c = c;
        payload.d = d;
        payload.e = e;
        payload.f = f;
        payload.g = g;
        payload.h = h;
        payload.i = i;
        payload.j = j;
        return payload;
    }
}
