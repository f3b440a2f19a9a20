/*
 * Wraps the given Writer in an Android JsonWriter and serializes a value by checking its type and
 * recursing into map entries and collection items in writeValue; callers write values, then call
 * finish so buffered text reaches the Writer.
 */
package app.json;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes one value as JSON: strings, numbers, booleans, maps and collections as such, null as null (or left out of
 * maps when nulls are ignored), and any other object as its string form.
 */
public final class JsonEncoderContext {
    public final JsonWriter writer;
    public final Map<Class, Object> objectEncoders;
    public final Map<Class, Object> valueEncoders;
    public final Object fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonEncoderContext(Writer out, Map<Class, Object> objectEncoders, Map<Class, Object> valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        this.writer = new JsonWriter(out);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * The checks run in order, so a String lands in the last branch and is written as a JSON
     * string. Returning this lets calls chain.
     */
    public JsonEncoderContext writeValue(Object value) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Boolean) {
            writer.value((Boolean) value);
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                // The skip comes before name(), so no key is left without a value; nulls inside
                // collections are still written.
                if (entry.getValue() == null && ignoreNullValues) continue;
                // Keys use their string form: an Integer key 1 becomes "1".
                writer.name(String.valueOf(entry.getKey()));
                writeValue(entry.getValue());
            }
            writer.endObject();
        } else if (value instanceof Collection) {
            writer.beginArray();
            for (Object item : (Collection) value) writeValue(item);
            writer.endArray();
        } else {
            writer.value(String.valueOf(value));
        }
        return this;
    }

    /**
     * Flushes the JsonWriter and its Writer without closing them.
     */
    public void finish() throws IOException {
        writer.flush();
    }
}
