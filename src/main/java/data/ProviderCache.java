package data;

import java.util.HashMap;
import java.util.Map;

/** Remembers the analytics provider and the choices already logged (Firebase's Personalization state). */
public final class ProviderCache {
    public Object provider;
    public final Map choices = new HashMap();
}
