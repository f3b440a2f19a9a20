package app.factory;

/** Creates pooled objects of the given kind for its owner. */
public final class FactoryAdapter {
    public final int kind;
    public final Object owner;

    public FactoryAdapter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
