package state;

/** Holds one state value of the given kind. */
public final class StateHolder {
    public final int kind;
    public Object value;

    public StateHolder(int kind) {
        this.kind = kind;
    }
}
