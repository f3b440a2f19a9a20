package shared;

import java.util.HashMap;

/** A scope of named values with a parent; constants marks the names that may not change. */
public final class Scope {
    public final Scope parent;
    public final HashMap<String, Object> values = new HashMap<>();
    public final Object constants = new HashMap<String, Boolean>();

    public Scope(Scope parent) {
        this.parent = parent;
    }

    public Scope createChild() {
        return new Scope(this);
    }

    public void declare(String name, Object value) {
        values.put(name, value);
    }
}
