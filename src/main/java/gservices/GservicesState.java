/*
 * Shared mutable cache state. The four typed caches and the invalidated flag, which starts false,
 * are final, while values, versionToken and both prefix fields can be replaced; preloadedPrefixes
 * starts as an empty array.
 */
package gservices;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** Shared cache of Gservices values read through IconColorStore.readGservicesValue. */
public final class GservicesState {
    public Object values;
    public final Object invalidated = new AtomicBoolean(false);
    public Object versionToken;
    public final Object booleanCache = new HashMap();
    public final Object intCache = new HashMap();
    public final Object longCache = new HashMap();
    public final Object floatCache = new HashMap();
    public boolean prefixesLoaded;
    public Object preloadedPrefixes = new String[0];
}
