package app.keys;

/** A session's custom keys (internal when {@code internal} is set), owned by the metadata it belongs to. */
public final class KeysMap {
    public final Object owner;
    public final boolean internal;

    public KeysMap(Object owner, boolean internal) {
        this.owner = owner;
        this.internal = internal;
    }
}
