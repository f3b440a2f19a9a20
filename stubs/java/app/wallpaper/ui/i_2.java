package app.wallpaper.ui;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import K6.b_2;

/**
 * Stand-in for Gson (Gson is not served): maps JSON to the fields of plain model classes and back. A field is read
 * from the member its {@link b_2} names (or an alternate), else from the member of its own name; strings, numbers,
 * booleans, lists and nested models are supported.
 */
public final class i_2 {
    public final int kind;

    public i_2(int kind) {
        this.kind = kind;
    }

    /** The JSON text decoded as type. */
    public Object fromJson(String json, Type type) {
        try {
            return read(new JSONTokener(json).nextValue(), type);
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read JSON as " + type, e);
        }
    }

    /** The value encoded as JSON text. */
    public String toJson(Object value) {
        try {
            return String.valueOf(write(value));
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write " + value + " as JSON", e);
        }
    }

    private Object read(Object json, Type type) throws JSONException, ReflectiveOperationException {
        if (json == null || json == JSONObject.NULL) return null;
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw == String.class) return String.valueOf(json);
        if (raw == Integer.class || raw == int.class) return ((Number) json).intValue();
        if (raw == Long.class || raw == long.class) return ((Number) json).longValue();
        if (raw == Double.class || raw == double.class) return ((Number) json).doubleValue();
        if (raw == Float.class || raw == float.class) return ((Number) json).floatValue();
        if (raw == Boolean.class || raw == boolean.class) return (Boolean) json;
        if (List.class.isAssignableFrom(raw)) {
            Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            JSONArray array = (JSONArray) json;
            ArrayList<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) list.add(read(array.get(i), element));
            return list;
        }
        if (raw == Object.class) return json;
        JSONObject object = (JSONObject) json;
        Object result = raw.getDeclaredConstructor().newInstance();
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                String name = memberName(field, object);
                if (name == null) continue;
                field.setAccessible(true);
                field.set(result, read(object.get(name), field.getGenericType()));
            }
        }
        return result;
    }

    /** The member of object the field reads, or null when object has none of its names. */
    private static String memberName(Field field, JSONObject object) {
        b_2 annotation = field.getAnnotation(b_2.class);
        if (annotation == null) return object.has(field.getName()) ? field.getName() : null;
        if (object.has(annotation.value())) return annotation.value();
        for (String alternate : annotation.alternate()) {
            if (object.has(alternate)) return alternate;
        }
        return null;
    }

    private Object write(Object value) throws JSONException, IllegalAccessException {
        if (value == null) return JSONObject.NULL;
        if (value instanceof String || value instanceof Number || value instanceof Boolean) return value;
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object element : (Collection<?>) value) array.put(write(element));
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), write(entry.getValue()));
            }
            return object;
        }
        JSONObject object = new JSONObject();
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                Object fieldValue = field.get(value);
                if (fieldValue == null) continue;
                b_2 annotation = field.getAnnotation(b_2.class);
                object.put(annotation != null ? annotation.value() : field.getName(), write(fieldValue));
            }
        }
        return object;
    }
}
