package x6;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for messaging's request deduplicator (Firebase messaging is not served): {@link #b} holds the requests in flight by key. */
public final class h_2 {
    public final Map b = new HashMap();
}
