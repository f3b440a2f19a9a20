package app.folder;

/**
 * Pairs a kind tag with a value.
 */
public final class TaggedValue {
    public final int kind;
    public final Object value;
    /**
     * The kind tag tells readers how to interpret value. Both fields stay fixed after
     * construction.
     */
    public TaggedValue(int kind, Object value) { this.kind = kind; this.value = value; }

    private void reset() {}

}
