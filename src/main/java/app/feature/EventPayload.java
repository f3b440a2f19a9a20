package app.feature;

import java.util.Map;

import transportevents.EncodedBytes;

/** One event as it is stored and uploaded (datatransport's EventInternal). */
public final class EventPayload {
    /** The transport's name. */
    public String a;
    /** The event code, or null. */
    public Integer b;
    public EncodedBytes c;
    /** Wall-clock time of the event. */
    public long d;
    /** Uptime at the event. */
    public long e;
    /** The backend's metadata. */
    public Map f;
    public Integer g;
    public String h;
    public byte[] i;
    public byte[] j;
}
