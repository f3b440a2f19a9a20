package state;

/** State holder with a set of flag bits. */
public abstract class BaseState {
    public int flags;
}
