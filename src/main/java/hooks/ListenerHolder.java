package hooks;

/** A pending value with its tag, waiting to be handed on. */
public final class ListenerHolder {
    public final Object payload;
    public final String tag;
    public final boolean handled;

    public ListenerHolder(Object payload, String tag, boolean handled) {
        this.payload = payload;
        this.tag = tag;
        this.handled = handled;
    }
}
