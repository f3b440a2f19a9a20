package app.state;

/** An object whose pooled state can be checked. */
public interface Stateful {
    ObjectState getState();
}
