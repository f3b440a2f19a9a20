package app.json;

import java.util.HashMap;
import java.util.Map;

/** The settings of a JSON encoder: encoders by class for objects and values, the fallback, and whether nulls are left out. */
public final class JsonEncoderConfig {
    public final Map<Class, Object> objectEncoders = new HashMap<>();
    public final Map<Class, Object> valueEncoders = new HashMap<>();
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
