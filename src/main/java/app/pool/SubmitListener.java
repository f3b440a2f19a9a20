package app.pool;

/** Receives the value a dialog submits. */
public interface SubmitListener {
    void accept(Object value);
}
