package app.observer;

/** Marks a listener that observes a source it is registered with. */
public interface Observer {
}
